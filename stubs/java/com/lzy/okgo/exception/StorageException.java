// Stands in for OkGo's StorageException (checked by the app's callbacks; nothing here stores files).
package com.lzy.okgo.exception;

public class StorageException extends Exception {
}
