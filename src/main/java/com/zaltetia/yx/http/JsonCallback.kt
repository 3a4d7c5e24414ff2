/*
 * Base OkGo callback that turns a JSON HTTP body into T and reports the outcome on screen.
 * convertResponse runs first: it reads T from the concrete subclass by reflection, then either
 * parses the body straight into T or, for BaseResponse types, branches on the "status" field and
 * throws an IllegalStateException carrying the server's "info" for failing statuses. A converted
 * body reaches onSuccess, which hands it to the subclass's onSuccess(T?); a thrown exception
 * reaches onError, which picks a toast by exception type. A spinner dialog is shown in onStart and
 * dismissed on either path, but only when canShow is true.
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
 * Subclasses must name a parameterized T on their direct superclass, for example object :
 * JsonCallback<BaseResponse<List<String>>>(ctx), because convertResponse reads T from there.
 */
abstract class JsonCallback<T>(private val context: Context,private val canShow:Boolean =false,message :String=context.getString(R.string.jzz)) :
    AbsCallback<T>() {
    /**
     * Created for every instance, but shown or dismissed only when canShow is true.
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

            // Anything thrown by show() is printed and swallowed, so the request still goes ahead.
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

        // The response is nullable, so the subclass may receive a null body.
        onSuccess(response?.body())
    }

    abstract fun onSuccess(success: T?)
    override fun onError(response: Response<T>?) {
        super.onError(response)
        try {

            if(dialog.isShowing&&canShow)

            dialog.dismiss()

        }
        catch (e:Exception){
            e.printStackTrace()
        }

        val exception=response?.exception
        exception?.printStackTrace()
        // Branch order matters: ConnectException is a subclass of SocketException, so it must be
        // tested first, or it would get the wlcs text instead of wlsb.
        when (exception) {
            is UnknownHostException -> Toast.makeText(context,context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show()
            is ConnectException -> Toast.makeText(context, context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show()
            is SocketException -> Toast.makeText(context, context.getString(R.string.wlcs), Toast.LENGTH_SHORT).show()
            is HttpException -> Toast.makeText(context, context.getString(R.string.wfq), Toast.LENGTH_SHORT).show()
            is StorageException -> Toast.makeText(context, context.getString(R.string.sdcard), Toast.LENGTH_SHORT).show()
            is JsonParseException -> Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            is JSONException -> Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            is IllegalStateException -> {
                // "-1" marks a silent failure (login expired while logged out)
                if(exception.message!="-1"&&!exception?.message.isNullOrBlank()){
                    // Exceptions thrown by convertResponse arrive here, so the toast shows the
                    // server's info text.
                    Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                }

            }
            else -> {
                // Nothing is shown for a null exception or for one with a blank message.
                if(!exception?.message.isNullOrBlank())
                Toast.makeText(context, exception?.message, Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Example: for JsonCallback<BaseResponse<List<String>>>, type1 is BaseResponse<List<String>>,
     * rawType is BaseResponse and typeArgument is List<String>; a plain T such as String fails the
     * safe cast and throws the fx text.
     */
    override fun convertResponse(response: okhttp3.Response?): T {
        val type = javaClass.genericSuperclass as ParameterizedType
        val type1 = type.actualTypeArguments[0] as? ParameterizedType ?: throw IllegalStateException(context.getString(R.string.fx))
        val rawType = type1.rawType
        val typeArgument = type1.actualTypeArguments[0]
        val body = response?.body()
        // A missing body ends conversion with the xysb text.
        if (body == null) throw IllegalStateException(context.getString(R.string.xysb))
        // string() consumes the body, so it is read once into jsonStr before the response is
        // closed.
        val jsonStr = body.string()
        response?.close()
        val gson = Gson()
        // Types other than BaseResponse are parsed by Gson as they are, with no status check.
        return if (rawType != BaseResponse::class.java) {
            gson.fromJson(jsonStr, type1)
        } else {
            if (typeArgument == Void::class.java) {

                try {
                    val simpleResponse = Convert.fromJson(jsonStr, SimpleResponse::class.java)
                    val status = JSON.parseObject(jsonStr).getInteger("status")
                    // status is a nullable Integer, so a reply without it lands in else. Example:
                    // status 0 with info "bad" throws "bad".
                    when{
                        status == 1 ->simpleResponse.toBaseResponse() as T
                        status == 2->throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                        else ->  throw   IllegalStateException(simpleResponse.info)
                    }
                }
                catch (e:Exception){
                    // Every failure in this block is rewrapped with the same message, including
                    // the throws above and parse errors. onError then shows that message, not the
                    // error resource.
                    throw IllegalStateException(e.message)
                }

            } else {

                // getInteger returns null when "status" is absent, which falls through to else.
                val status = JSON.parseObject(jsonStr).getInteger("status")
                val data =  JSON.parseObject(jsonStr).getString("data")
                val info =JSON.parseObject(jsonStr).getString("info")
                when{
                    // Statuses 1 and 2 both deserialize the whole reply, data included, and return
                    // it as success.
                    status==1 ->gson.fromJson<T>(jsonStr, type1)
                    status==2 ->gson.fromJson<T>(jsonStr, type1)
                    status==-1 -> throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                    // 99: login expired, send the user back to the login screen
                    status==99 ->

                        if(LoginUtils.isLogin()){

                            var intent=AnkoInternals.createIntent(context, LoginActivity::class.java, arrayOf("type" to 1))

                            // NEW_TASK lets the activity start from a non-Activity context;
                            // together with it, CLEAR_TASK drops the existing back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent)

                            // The login screen is launched before logout, and the throw that
                            // follows sends this call to onError instead of onSuccess.
                            LoginUtils.logout()

                            throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))

                        }
                        else{
                            // No login screen is launched in this branch, and onError shows no
                            // toast for this message.
                            throw   IllegalStateException("-1")

                        }

                    status==2 ->throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                    else ->  throw   IllegalStateException(JSON.parseObject(jsonStr).getString("info"))
                }

            }
        }
    }

}
