/*
 * Converts JSON replies and drives the progress dialog the same way as JsonCallback, with two
 * differences. For BaseResponse types, only status 1 is parsed as success, and status 2 throws its
 * info. onError shows toasts only for the listed network, HTTP, storage and JSON exceptions.
 * IllegalStateException, which carries server info or the "-1" marker, and every other exception
 * are printed but show nothing. Status 99 still opens LoginActivity and logs the user out.
 */
package com.zaltetia.yx.http

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.Window
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.util.Convert
import com.zaltetia.yx.util.LoginUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONException
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * T must be a parameterized type named on the subclass's direct superclass, since convertResponse
 * reads it from there.
 */
abstract class JsonCallback0<T>(
    private val context: Context,
    private val canShow:Boolean =false,
    message :String=context.getString(R.string.jzz)) :
    AbsCallback<T>() {
    /**
     * Built for every instance; it is touched only when canShow is true.
     */
    private val dialog=ProgressDialog(context)
    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setMessage(message)
    }
    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)

        try {

            // Errors from show() are printed and ignored so the request continues.
            if(!dialog.isShowing &&canShow)
            dialog.show()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun onSuccess(response: Response<T>?) {
        try {
            if(dialog.isShowing &&canShow)

            dialog.dismiss()
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        // Passes the possibly null body on to the subclass.
        onSuccess(response?.body())
    }

    abstract fun onSuccess(success: T?)
    override fun onError(response: Response<T>?) {
        super.onError(response)
        try {

            // The dialog is dismissed before any toast, so a failed request does not leave the
            // spinner showing.
            if(dialog.isShowing&&canShow)

            dialog.dismiss()

        }
        catch (e:Exception){
            e.printStackTrace()
        }

        val exception=response?.exception
        exception?.printStackTrace()
        // ConnectException must be tested before SocketException, its superclass.
        // IllegalStateException and unlisted exceptions hit empty branches, so server errors stay
        // silent on screen.
        when (exception) {
            is UnknownHostException -> Toast.makeText(context,context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show()
            is ConnectException -> Toast.makeText(context, context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show()
            is SocketException -> Toast.makeText(context, context.getString(R.string.wlcs), Toast.LENGTH_SHORT).show()
            is HttpException -> Toast.makeText(context, context.getString(R.string.wfq), Toast.LENGTH_SHORT).show()
            is StorageException -> Toast.makeText(context, context.getString(R.string.sdcard), Toast.LENGTH_SHORT).show()
            is JsonParseException -> Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            is JSONException -> Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            is IllegalStateException -> {

            }
            else -> {

            }
        }
    }

    /**
     * Example: JsonCallback0<BaseResponse<Void>> gives rawType BaseResponse and typeArgument Void,
     * which selects the SimpleResponse path below.
     */
    override fun convertResponse(response: okhttp3.Response?): T {
        val type = javaClass.genericSuperclass as ParameterizedType
        val type1 = type.actualTypeArguments[0] as? ParameterizedType ?: throw IllegalStateException(context.getString(R.string.fx))
        val rawType = type1.rawType
        val typeArgument = type1.actualTypeArguments[0]
        val body = response?.body()
        // Conversion stops here with the xysb text when there is no body.
        if (body == null) throw IllegalStateException(context.getString(R.string.xysb))
        // The body can be read only once, so it is kept in jsonStr before the response is closed.
        val jsonStr = body.string()
        response?.close()
        val gson = Gson()
        return if (rawType != BaseResponse::class.java) {
            // A non-BaseResponse T is parsed directly, and any status field is ignored.
            gson.fromJson(jsonStr, type1)
        } else {
            if (typeArgument == Void::class.java) {

                try {
                    val simpleResponse = Convert.fromJson(jsonStr, SimpleResponse::class.java)
                    val status = JSON.parseObject(jsonStr).getInteger("status")
                    // A null status, from a missing field, falls to else and throws
                    // simpleResponse.info.
                    when{
                        status == 1 ->simpleResponse.toBaseResponse() as T
                        status == 2->throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                        else ->  throw   IllegalStateException(simpleResponse.info)
                    }
                }
                catch (e:Exception){
                    // Both the status throws and parse failures leave here as
                    // IllegalStateException with the same message.
                    throw IllegalStateException(e.message)
                }

            } else {

                // Each field is parsed from the raw string separately; a missing status is null
                // and reaches else.
                val status = JSON.parseObject(jsonStr).getInteger("status")
                val data =  JSON.parseObject(jsonStr).getString("data")
                val info =JSON.parseObject(jsonStr).getString("info")
                when{
                    // Only status 1 deserializes the whole reply into T.
                    status==1 ->gson.fromJson<T>(jsonStr, type1)
                    status==-1 -> throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                    // 99: login expired, send the user back to the login screen
                    status==99 ->

                        if(LoginUtils.isLogin()){

                            var intent=AnkoInternals.createIntent(context, LoginActivity::class.java, arrayOf("type" to 1))

                            // CLEAR_TASK takes effect only together with NEW_TASK; the pair also
                            // allows starting the activity from a non-Activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent)

                            // Logout runs after the login screen starts; the throw then keeps
                            // onSuccess from running.
                            LoginUtils.logout()

                            throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))

                        }
                        else{
                            // Without a login, the "-1" message is thrown and no screen is opened.
                            throw   IllegalStateException("-1")

                        }

                    // Unlike JsonCallback, status 2 is an error here and throws the server's info.
                    status==2 ->throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                    else ->  throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                }

            }
        }
    }

}
