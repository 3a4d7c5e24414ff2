/*
 * Collects a hire-task form, uploads chosen photos to object storage and submits the task through
 * HireAddPresenter, then opens payment when the presenter returns a PayBean. BaseActivity drives
 * the lifecycle: initData asks for the publish tip and reads the app's current location, and start
 * wires every form control. Photos move from the picker result in onActivityResult through
 * updateImage into list11; updata then mirrors list11 into the adapter's list. The commit handler
 * reads the form fields, validates them and posts them together with the stored sex, duration,
 * address, coordinates and image URLs.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.GYBean
import com.zaltetia.yx.bean.PayBean
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.mvp.contract.HireAddContract
import com.zaltetia.yx.mvp.presenter.HireAddPresenter
import com.zaltetia.yx.util.DrawableUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.TimeCallBack
import com.zaltetia.yx.util.TimeCheckUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_hire_add.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class HireAddActivity : BaseActivity(), HireAddContract.View {

  /**
   * The presenter is built and attached during construction, so it exists before any lifecycle
   * callback; onDestroy detaches it.
   */
  private val mPresenter = HireAddPresenter(this).apply { attachView(this@HireAddActivity) }

  /**
   * Kept as a field because the buttons in the picker's custom layout are wired before build()
   * returns, and they reach the picker through this reference.
   */
  private var pvCustomTime: TimePickerView? = null

  /**
   * Opens PayYJActivity with the created order's number and payable price, read from the PayBean.
   */
  override fun setData(info: PayBean) {
    HireAddActivity@ this.startActivity<PayYJActivity>(
        "order_sn" to info.order_sn,
        "price" to info.pay_price
    )
  }

  /**
   * Delivered on the main thread because useEventBus returns true; only the event with code 12132
   * is acted on, and it closes this screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(messageEvent: Event) {
    when (messageEvent.code) {
      12132 -> finish()
    }
  }


  /**
   * Answers the getData2 request made in initData; the tip dialog appears only when is_tips is 1.
   */
  override fun setData2(info: GYBean) {
    if (info.is_tips == 1) {
      showDialogs22(info.tips_content)
    }
  }

  override fun initView() {
    iv_left.onClick {
      finish()
    }
    tv_title.text = "雇佣"
  }

  /**
   * Builds a borderless dialog from a custom layout: tvTitle shows the message and tapping tv2
   * dismisses it.
   */
  fun showDialogs22(message1: String) {
    val context: Context = this@HireAddActivity
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_views322, null)
    val tv = view.findViewById<TextView>(R.id.tv2)

    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    tvTitle.text = message1
    val dialog = AlertDialog.Builder(context).create()
    // The transparent window background lets the layout's own shape show instead of the default
    // dialog frame.
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setView(view)
    tv.onClick {

      dialog.dismiss()

    }

    dialog.show()
  }

  /**
   * Form values set by pickers and activity results rather than read from text fields; commit
   * sends them as they stand, so an unchosen sex or duration goes out as an empty string.
   */
  var task_sex = ""
  var task_duration_time = ""
  var task_address = ""
  var task_img = ""
  /**
   * "1" when the urgent-fee switch is on; it also decides whether task_add_price is sent.
   */
  var is_add = "0"
  /**
   * "1" means a start time must be given (time3/time4 shown); "0" hides them and start_time is not
   * sent.
   */
  var is_start = "1"
  var listss = arrayListOf("不限", "男", "女")
  /**
   * Filled in start with 24 labels, one per hour from 1 to 24.
   */
  var listtime = arrayListOf<String>()
  var lng = ""
  var lat = ""
  var app2: App? = null
  /**
   * Location is started here, and the App's current lat/lng become the defaults until a result
   * from LocationMyActivity (request 900) replaces them.
   */
  override fun initData() {
    val params = HttpParams().apply {
      put("token", LoginUtils.getUser()?.token)
    }
    mPresenter.getData2("Api/TipsLog/publish_task_tips", params)
    app2 = applicationContext as App
    app2?.startLocation()
    lat = app2?.lat!!
    lng = app2?.lng!!

    // These two options act as a radio pair: each sets is_start, shows or hides the time row, and
    // swaps the selected and unselected icons.
    lj.onClick {
      is_start = "1"
      time3.visibility = View.VISIBLE
      time4.visibility = View.VISIBLE
      DrawableUtils.setTextImage(this@HireAddActivity, R.mipmap.icon_yxz, lj, 0)
      DrawableUtils.setTextImage(this@HireAddActivity, R.mipmap.icon_wxz, lj2, 0)
    }
    lj2.onClick {
      is_start = "0"
      time3.visibility = View.GONE
      time4.visibility = View.GONE
      DrawableUtils.setTextImage(this@HireAddActivity, R.mipmap.icon_yxz, lj2, 0)
      DrawableUtils.setTextImage(this@HireAddActivity, R.mipmap.icon_wxz, lj, 0)
    }
  }

  /**
   * Adapter-backed list: the uploaded images plus, while fewer than 9, a trailing placeholder with
   * state 0 that opens the picker.
   */
  var list = arrayListOf<VideoBean>()

  /**
   * Only the uploaded images, in order; it is the source for task_img and for deletions.
   */
  var list11 = arrayListOf<VideoBean>()
  lateinit var adapter: IamgeAdapter2
  /**
   * All three must be granted before the image picker opens.
   */
  internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE)

  override fun start() {
    for (i in 0..23) {
      listtime.add("${i + 1}小时")
    }
    sex.onClick {
      hideKeyboard(this@HireAddActivity)
      TimeCheckUtils.newInstance().getChoose(
          this@HireAddActivity, listss, sex, object : TimeCallBack {
        override fun onSuccess(s: String?) {
          task_sex = s!!
        }
      })
    }

    time.onClick {
      hideKeyboard(this@HireAddActivity)
      TimeCheckUtils.newInstance().getChoose(
          this@HireAddActivity, listtime, time, object : TimeCallBack {
        override fun onSuccess(s: String?) {
          // The callback value is parsed as an index, and 1 is added to get hours: picking the
          // third entry, "3小时", gives s = "2" and stores "3".
          task_duration_time = (s!!.toInt() + 1).toString()
        }
      })
    }
    // Flips is_add between "0" and "1" and shows or hides the urgent-fee row and input to match.
    isjj.onClick {
      if (is_add == "0") {
        is_add = "1"
        linew.visibility = View.VISIBLE
        jjje.visibility = View.VISIBLE
        jjje2.visibility = View.VISIBLE
        isjj.setImageResource(R.mipmap.switch_in1)
      } else {
        linew.visibility = View.GONE
        jjje.visibility = View.GONE
        jjje2.visibility = View.GONE
        is_add = "0"
        isjj.setImageResource(R.mipmap.switch_on1)
      }
    }
    // Starts with just the placeholder, so the grid first shows a single add cell.
    list.add(VideoBean(0, ""))
    rv.layoutManager = GridLayoutManager(this@HireAddActivity, 4)
    adapter = IamgeAdapter2(list)
    adapter.bindToRecyclerView(rv)
    // Only the placeholder (state 0) reacts to a tap; taps on uploaded images do nothing here.
    adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
      val o = adapter.data[i] as VideoBean
      if (o.state == 0) {
        hideKeyboard(this@HireAddActivity)
        getImage()
      }
    }
    // The position i indexes list11 directly, which works because the placeholder is always last;
    // the remote object is deleted first, then the entry is removed and the grid rebuilt.
    adapter.onItemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
          OSSOperUtils2.newInstance(this@HireAddActivity).del(list11[i].image)
          list11.removeAt(i)
          updata()
        }

    // Request code 900 is matched in onActivityResult to read city, address and coordinates.
    qy.onClick {
      hideKeyboard(this@HireAddActivity)
      this@HireAddActivity.startActivityForResult<LocationMyActivity>(900)
    }

    jjje2.addTextChangedListener(object : TextWatcher {

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        // keep at most two digits after the decimal point
        val temp = s.toString().trim()

        val posDot = temp.indexOf(".")
        if (posDot < 0) {
          return
        }
        // Example: "12.345" has the dot at 2, and 6 - 2 - 1 = 3 digits follow it, so the character
        // at 5 is deleted, leaving "12.34".
        if (temp.length - posDot - 1 > 2) {
          s?.delete(posDot + 3, posDot + 4)
        }


      }
    })

    price.addTextChangedListener(object : TextWatcher {

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        // keep at most two digits after the decimal point
        val temp = s.toString().trim()

        val posDot = temp.indexOf(".")
        if (posDot < 0) {
          return
        }
        if (temp.length - posDot - 1 > 2) {
          s?.delete(posDot + 3, posDot + 4)
        }
      }
    })

    // Checks run in order, and the first failure shows a toast and stops the click, so no request
    // is sent.
    commit.onClick {
      val taskName = name.text.toString()
      val taskPrice = price.text.toString()
      val taskContent = ms.text.toString()
      val taskIdeal = mb.text.toString()
      val limitPoint = xtz.text.toString()
      val addPrice = jjje2.text.toString()
      val time = time4.text.toString()

      if (taskName.isBlank()) {
        Toast.makeText(this@HireAddActivity, "输入任务标题", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if (taskPrice.isBlank()) {
        Toast.makeText(this@HireAddActivity, "输入佣金", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if (taskContent.isBlank()) {
        Toast.makeText(this@HireAddActivity, "输入任务描述", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if (taskIdeal.isBlank()) {
        Toast.makeText(this@HireAddActivity, "输入理想目标", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if (task_address.isBlank()) {
        Toast.makeText(this@HireAddActivity, "请选择任务发布区域", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if (task_address.isBlank()) {
        Toast.makeText(this@HireAddActivity, "请选择任务发布区域", Toast.LENGTH_SHORT).show()
        return@onClick
      }

      // A return@onClick inside this apply leaves the whole click handler, so a missing urgent fee
      // or start time also cancels the request.
      val params = HttpParams().apply {
        put("token", LoginUtils.getUser()?.token)
        put("task_name", taskName)
        put("task_price", taskPrice)
        put("task_sex", task_sex)
        put("task_duration_time", task_duration_time)
        put("task_address", task_address)
        put("lng", lng)
        put("lat", lat)
        put("task_content", taskContent)
        put("task_ideal", taskIdeal)
        // Reset before joining so that repeated submits don't add to the old string; two images
        // give "url1,url2," with a trailing comma.
        task_img = ""
        if (list11.size > 0) {
          for (bean in list11) {
            task_img += "${bean.image},"
          }
          put("task_img", task_img)
        }
        if (limitPoint.isNotBlank()) {
          put("limit_point", limitPoint)
        }
        put("is_add", is_add)
        if (is_add == "1") {
          if (addPrice.isBlank()) {
            Toast.makeText(this@HireAddActivity, "加急金额不能为空", Toast.LENGTH_SHORT).show()
            return@onClick
          }
          put("task_add_price", addPrice)
        }
        put("is_start", is_start)
        if (is_start == "1") {
          if (time.isBlank()) {
            Toast.makeText(this@HireAddActivity, "指定时间不能为空", Toast.LENGTH_SHORT).show()
            return@onClick
          }
          put("start_time", time)

        }
      }
      // The result comes back through setData.
      mPresenter.getData("/Api/Task/create_task", params)
    }

    // Writes the chosen HH:mm into time4, which commit reads as start_time.
    time4.onClick {
      getTimeDate2(object : TimeCallBack {
        override fun onSuccess(s: String?) {
          time4.text = s
        }
      })
    }

  }

  /**
   * Uses the device's default locale and time zone; only the hour and minute of the picked date
   * are kept.
   */
  private fun getTime2(date: Date): String { //可根据需要自行截取数据显示
    val format = SimpleDateFormat("HH:mm")
    return format.format(date)
  }

  /**
   * Only the hour and minute wheels are shown (flags 3 and 4 are true); the finish button calls
   * returnData, which fires the OnTimeSelectListener and so passes HH:mm to callBack.
   */
  fun getTimeDate2(callBack: TimeCallBack) {

    this.pvCustomTime = TimePickerBuilder(this,
        OnTimeSelectListener { date, v ->
          val time = getTime2(date)

          callBack.onSuccess(time)
        })
        .setLayoutRes(R.layout.pickerview_custom_time) { v ->

          val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView
          val ivCancel = v.findViewById<View>(R.id.iv_cancel) as TextView
          // returnData must run before dismiss so that the selection reaches OnTimeSelectListener.
          tvFinish.setOnClickListener {
            pvCustomTime?.returnData()
            pvCustomTime?.dismiss()

          }
          ivCancel.setOnClickListener { pvCustomTime?.dismiss() }
        }
        .setContentTextSize(18)
        .setType(booleanArrayOf(false, false, false, true, true, false))
        .setLabel("", "", "", "时", "分", "秒")
        .setLineSpacingMultiplier(2.5f)
        .setTextXOffset(0, 0, 0, 40, 0, -40)
        .isCenterLabel(false)
        .build()
    pvCustomTime?.show()

  }

  /**
   * 选择视频或图片
   */

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      // Read for every OK result, including request 900, where only the intent extras are used.
      val selectList = PictureSelector.obtainMultipleResult(data)
      when (requestCode) {
        // Picker result: only compressed entries are uploaded, each under a key of "uploads/" +
        // current millis + index + original extension, paired by position with its local
        // compressed path.
        188 -> {

          dialog_main?.show()

          val listpath = ArrayList<String>()
          val imagepath = ArrayList<String>()
          for (i in 0 until selectList.size) {
            if (selectList[i].isCompressed) {
              var slpath = selectList[i].compressPath
              var realEndLocalPath: String? = null
              if (slpath != null) {
                val indexW = slpath.lastIndexOf(".")
                realEndLocalPath = slpath.substring(indexW)
              }
              // Example: at millis 1700 with i = 0 and path "a/b.jpg", the key is
              // "uploads/17000.jpg"; adding the index keeps keys distinct inside one loop.
              listpath.add("uploads/${System.currentTimeMillis()}$i$realEndLocalPath")

              imagepath.add(slpath)
            }
          }
          updateImage(listpath, imagepath)

        }
        900 -> {

          val city = data?.getStringExtra("city")
          // Nothing changes unless a non-blank city came back; the address is city followed by
          // city2, and the returned coordinates replace the defaults from initData.
          if (!city.isNullOrBlank()) {
            var address2 = data?.getStringExtra("city2").toString()
            task_address = data?.getStringExtra("city").toString() + address2
            lng = data?.getStringExtra("lng").toString()
            lat = data?.getStringExtra("lat").toString()
            qy.text = task_address
          }

        }
      }
    }
  }

  /**
   * listpath and imagepath are parallel lists: remote key i is uploaded from local path i.
   */
  private fun updateImage(listpath: java.util.ArrayList<String>, imagepath: java.util.ArrayList<String>) {

    OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath,
        object : OssCallBack2 {
          override fun onSuccess() {
            dialog_main?.dismiss()
            // The list and adapter are changed on the UI thread; each key becomes a public URL
            // under a fixed base and is added as a state-1 VideoBean.
            runOnUiThread {
              for (i in listpath) {
                val realEndLocalPath = "http://media-storage.example/$i"
                list11.add(VideoBean(1, realEndLocalPath))
                updata()

              }
            }

          }

          // On failure nothing is added to list11, so the grid stays as it was.
          override fun onFailure() {
            runOnUiThread {
              Toast.makeText(this@HireAddActivity, "上传失败", Toast.LENGTH_SHORT).show()
            }
            dialog_main?.dismiss()
          }
        })
  }

  /**
   * Rebuilds the adapter list from list11 each time: below 9 images a placeholder is added at the
   * end, and at 9 it is dropped, so no more can be picked.
   */
  fun updata() {
    list.clear()
    if (list11.size < 9) {
      list.addAll(list11)
      list.add(VideoBean(0, ""))
    } else {
      list.addAll(list11)
    }

    // list is the same object the adapter was built with, so this hands back the rebuilt list and
    // refreshes the grid.
    adapter.setNewData(list)
  }


  /**
   * The picker limit is 9 minus the images already uploaded, so the total never goes above 9.
   */
  private fun getImage() {
    val permissions = RxPermissions(this)
    permissions.request(*permission)
        .subscribe(Consumer { aBoolean ->
          if (aBoolean) {
            hideKeyboard(this@HireAddActivity)
            XImage.getImage(9 - list11.size, this@HireAddActivity)
          } else {
            Toast.makeText(this@HireAddActivity, "请开启权限", Toast.LENGTH_SHORT).show()
          }
        })
  }

  override fun onDestroy() {
    super.onDestroy()
    mPresenter.detachView()
  }
  override fun layoutId(): Int = R.layout.activity_hire_add

  /**
   * Makes BaseActivity register this screen for EventBus, so onEvent can receive events.
   */
  override fun useEventBus(): Boolean = true

}
