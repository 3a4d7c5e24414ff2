/*
 * Empty marker interface that bounds the view type presenters accept.
 */
package com.zaltetia.yx.base

interface IBaseView{
}
