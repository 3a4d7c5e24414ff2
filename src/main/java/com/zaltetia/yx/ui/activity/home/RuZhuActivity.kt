/*
 * First step of a shop application: it collects shop name, contact person, phone, category,
 * product type, delivery mode and business hours, checks them, posts them to the store API, and on
 * a status of 1 opens RuZhuActivity2 with the same values as extras. Category and product-type
 * choices come from server lists shown in PopGetData pickers. The maximum delivery distance is
 * fetched once from initView into maxjl. The option click handlers write the shared fields that
 * the next button later reads and sends, and an EventBus event with code 9110 closes the screen.
 */
package com.zaltetia.yx.ui.activity.home

import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.DrawableUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PopCallBack
import com.zaltetia.yx.util.PopCallBack1
import com.zaltetia.yx.util.PopGetData
import com.zaltetia.yx.util.TimeCallBack2
import com.zaltetia.yx.util.TimeGetData
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.activity_ruzhu.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class RuZhuActivity:BaseActivity(){
  override fun useEventBus(): Boolean = true
  override fun layoutId(): Int = R.layout.activity_ruzhu

  override fun start() {
  }

  override fun initData() {
  }
  /**
   * Empty until a category is picked in get_category_list; submission stops while it is blank.
   */
  var class_id="" //店铺类目id
  var product_type="" //商品类型
  /**
   * Only "1", set by tv_szps, makes the distance field required; "0" is the initial value and is
   * what tv_syps restores.
   */
  var shipping_methods="0" //配送方式
  var delivery_distance=""  //配送距离
  var business_hour="0" //营业时间 1=时间段
  var business_starttime="" //营业时间段 - 开始
  var business_endtime="" //营业时间段 - 结束
  /**
   * Stays "0" until get_delivery_distance succeeds, so before that any positive distance fails the
   * check, e.g. 5 > 0 shows 配送距离过大.
   */
  var maxjl="0" //最大配送距离
  override fun initView() {
    iv_back.onClick {
      hideKeyboard(this@RuZhuActivity)
      finish()
    }

    iv.onClick {
      DialogGetData(this@RuZhuActivity).get_help_info("3")
    }

    // Resets delivery_distance and hides the distance row; the clicked option gets icon_yxz and
    // the other gets icon_wxz, mirroring tv_szps.
    tv_syps.onClick {
      shipping_methods="0"
      delivery_distance=""
      line.visibility=View.GONE
      rl_jl.visibility=View.GONE

      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_wxz, tv_szps, 0)
      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_yxz, tv_syps, 0)
    }

    // Leaves delivery_distance untouched; it is read from ed_psjl only when next is pressed.
    tv_szps.onClick {
      shipping_methods="1"
      line.visibility=View.VISIBLE
      rl_jl.visibility=View.VISIBLE

      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_yxz, tv_szps, 0)
      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_wxz, tv_syps, 0)
    }

    tv_dplm.onClick {
      hideKeyboard(this@RuZhuActivity)
      get_category_list()
    }

    tv_splx.onClick {
      hideKeyboard(this@RuZhuActivity)
      get_product_type()

    }

    // Clears both time bounds so a hidden time range is never sent with business_hour "0".
    tv_qtyy.onClick {
      business_hour="0"
      business_starttime=""
      business_endtime=""
      line2.visibility=View.GONE
      rl_sjd.visibility=View.GONE
      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_yxz, tv_qtyy, 0)
      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_wxz, tv_sjd, 0)
    }

    tv_sjd.onClick {
      business_hour="1"
      line2.visibility=View.VISIBLE
      rl_sjd.visibility=View.VISIBLE
      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_wxz, tv_qtyy, 0)
      DrawableUtils.setTextImage(this@RuZhuActivity, R.mipmap.icon_yxz, tv_sjd, 0)
    }

    // The picked time goes both to the label and to business_starttime, which the business_hour
    // "1" check reads.
    tv_sj1.onClick {
      TimeGetData(this@RuZhuActivity).getTimeDate2(object :TimeCallBack2{
        override fun onSuccess(string: String) {
          tv_sj1.text=string
          business_starttime=string
          tv_sj1.setTextColor(Color.parseColor("#121735"))
        }
      },"请选择时间段")
    }

    tv_sj2.onClick {
      TimeGetData(this@RuZhuActivity).getTimeDate2(object :TimeCallBack2{
        override fun onSuccess(string: String) {
          tv_sj2.text=string
          business_endtime=string
          tv_sj2.setTextColor(Color.parseColor("#121735"))
        }
      },"请选择时间段")
    }

    // Checks run in order and the first failing one shows a toast and returns, so only one message
    // appears per tap.
    next.onClick {

      if(ed_dpmc.text.isNullOrBlank()){
        Toast.makeText(this@RuZhuActivity,"请输入店铺名称",Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if(ed_fzr.text.isNullOrBlank()){
        Toast.makeText(this@RuZhuActivity,"请输入负责人",Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if(ed_phone.text.isNullOrBlank()){
        Toast.makeText(this@RuZhuActivity,"请输入负责人电话",Toast.LENGTH_SHORT).show()
        return@onClick
      }

      if(class_id.isNullOrBlank()){
        Toast.makeText(this@RuZhuActivity,"请选择店铺类目",Toast.LENGTH_SHORT).show()
        return@onClick
      }

      if(product_type.isNullOrBlank()){
        Toast.makeText(this@RuZhuActivity,"请选择商品类型",Toast.LENGTH_SHORT).show()
        return@onClick
      }




      // Both values go through toInt before they are compared: with ed_psjl "8" and maxjl "10", 8
      // > 10 is false and the request goes ahead.
      if(shipping_methods=="1"){

        if(ed_psjl.text.isNullOrBlank()){
          Toast.makeText(this@RuZhuActivity,"请输入配送距离",Toast.LENGTH_SHORT).show()
          return@onClick
        }else{
          delivery_distance=ed_psjl.text.toString()
          if(delivery_distance.toInt()>maxjl.toInt()){
            Toast.makeText(this@RuZhuActivity,"配送距离过大",Toast.LENGTH_SHORT).show()
            return@onClick
          }
        }


      }

      // Both bounds must be set, but only when tv_sjd was chosen.
      if(business_hour=="1"){
       if(business_starttime.isBlank()){
         Toast.makeText(this@RuZhuActivity,"请输入时间段",Toast.LENGTH_SHORT).show()
         return@onClick
       }
        if(business_endtime.isBlank()){
          Toast.makeText(this@RuZhuActivity,"请输入时间段",Toast.LENGTH_SHORT).show()
          return@onClick
        }
      }




      // Every field is sent even when unused, e.g. delivery_distance "" and empty times when the
      // mode flags are "0".
      var params=HttpParams()

      // The token is null when LoginUtils.getUser() returns null.
      params.put("token",LoginUtils.getUser()?.token)
      params.put("shop_name",ed_dpmc.text.toString())
      params.put("contacts_name",ed_fzr.text.toString())
      params.put("user_mobile",ed_phone.text.toString())
      params.put("class_id",class_id)
      params.put("product_type",product_type)
      params.put("shipping_methods",shipping_methods)
      params.put("delivery_distance",delivery_distance)
      params.put("business_hour",business_hour)
      params.put("business_starttime",business_starttime)
      params.put("business_endtime",business_endtime)
      OkGo.post<String>("https://app.mall.example/index.php//Api/Store/apply_shop_first_step").tag(this@RuZhuActivity).params(params).execute(object :JsonCallback<BaseResponse<List<Void>?>>(this@RuZhuActivity) {
        override fun onSuccess(success: BaseResponse<List<Void>?>?) {

          // When success is null or the status is not 1, this callback does nothing and the user
          // stays on this screen.
          if (success !=null&&success.status==1) {
            startActivity<RuZhuActivity2>("shop_name" to ed_dpmc.text.toString(), "contacts_name" to ed_fzr.text.toString(), "user_mobile" to ed_phone.text.toString(), "class_id" to class_id, "product_type" to product_type, "shipping_methods" to shipping_methods, "delivery_distance" to delivery_distance, "business_hour" to business_hour, "business_starttime" to business_starttime, "business_endtime" to business_endtime)
          }
        }
      })

    }

    // The request is asynchronous, so a submit made before the reply arrives still compares
    // against the default "0".
    get_delivery_distance()
  }

  /**
   * The picked string is stored as both product_type and the label text; string.toString() turns a
   * null pick into "null".
   */
  fun get_product_type(){
    var params=HttpParams()
    params.put("token",LoginUtils.getUser()?.token)

    OkGo.post<String>("https://app.mall.example/index.php//Api/Store/get_product_type").tag(this@RuZhuActivity).params(params).execute(object : JsonCallback<BaseResponse<List<String>>?>(this@RuZhuActivity){
      override fun onSuccess(success: BaseResponse<List<String>>?) {
        if(success !=null&&success.status==1&&success.data!=null){
          var data=success.data!!

          PopGetData(this@RuZhuActivity).popShow("商品类型",tv_splx,object :PopCallBack{
            override fun onSuccess(string: String?) {
              product_type=string.toString()
              tv_splx.text=string.toString()
            }
          },data.toMutableList())
        }
      }
    })
  }

  /**
   * Sends only type "1" and no token.
   */
  fun get_category_list(){

    var params=HttpParams()
    params.put("type","1")

    OkGo.post<String>("https://app.mall.example/index.php//Api/Index/get_category_list").tag(this@RuZhuActivity).params(params).execute(object :JsonCallback<BaseResponse<List<CategroyDataBean>>?>(this@RuZhuActivity){
      override fun onSuccess(success: BaseResponse<List<CategroyDataBean>>?) {
        if(success !=null&&success.status==1&&success.data !=null){

          var data=success.data!!
          // names is built index by index from data, so the picker's position maps straight back
          // to data[chose].id below.
          var names=ArrayList<String>()

          for(i in 0 until data.size){
            names.add(data.get(i).name)
          }

          PopGetData(this@RuZhuActivity).popShow("店铺类目",tv_dplm,object:PopCallBack1{
            override fun onSuccess(chose: Int) {
              class_id=data.get(chose).id
              tv_dplm.text=names.get(chose)
            }
          },names)

        }
      }
    })
  }

  /**
   * The server's limit arrives in the bean's name field and is kept as a string until the integer
   * comparison in the next handler.
   */
  fun get_delivery_distance(){
    var params=HttpParams()
    params.put("token",LoginUtils.getUser()?.token)

    OkGo.post<String>("https://app.mall.example/index.php//Api/Store/get_delivery_distance").tag(this@RuZhuActivity).params(params).execute(object :JsonCallback<BaseResponse<GoodsMaxPSJLBean>?>(this@RuZhuActivity){
      override fun onSuccess(success: BaseResponse<GoodsMaxPSJLBean>?) {
        if(success !=null&&success.status==1&&success.data !=null){
          maxjl=success.data!!.name
        }
      }
    })
  }

  /**
   * Any Event with code 9110 finishes this screen; other codes are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(messageEvent: Event) {
    if (messageEvent.code == 9110) {
      finish()
    }
  }
}
