/*
 * Holds login data for observers as LiveData created lazily by getNumbe. The field is public, so
 * reading numbe directly before the first getNumbe call gives null.
 */
package com.zaltetia.yx.ui.activity.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class MyViewModel extends AndroidViewModel {
public MutableLiveData<LoginBean>  numbe;

public MutableLiveData<LoginBean> getNumbe(){
    if (numbe == null) {
        numbe = new MutableLiveData<>();
    }
    return numbe;
}
public MyViewModel(@NonNull  Application application) {
        super(application);
        }
        }
