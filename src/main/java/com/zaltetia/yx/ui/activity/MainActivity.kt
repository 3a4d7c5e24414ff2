/*
 * Hosts a five-tab screen whose fragments already sit in the layout: initView looks them up once,
 * and setFragmentShow then shows one at a time and highlights the matching tab button. Each tab
 * switch restarts or stops two 10-second polling loops that send requests through the presenter,
 * and refreshes the red-dot badges. Presenter callbacks (the setData methods) pass results to the
 * badge views and to the home and task fragments. start asks the server for version info, and
 * setData offers an update dialog when the server version is newer. Event-bus messages can also
 * switch tabs or play an alert sound.
 */
package com.zaltetia.yx.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.CartNumBean
import com.zaltetia.yx.bean.OrderBernr
import com.zaltetia.yx.bean.PSBean
import com.zaltetia.yx.bean.REdBean
import com.zaltetia.yx.bean.TsaBean
import com.zaltetia.yx.bean.VersionBean
import com.zaltetia.yx.bean.WSBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.MainContract
import com.zaltetia.yx.mvp.presenter.MainPresenter
import com.zaltetia.yx.ui.fragment.ExtensionFragment
import com.zaltetia.yx.ui.fragment.HomeFragment
import com.zaltetia.yx.ui.fragment.MeFragment
import com.zaltetia.yx.ui.fragment.ShopFragment
import com.zaltetia.yx.ui.fragment.TasksFragment
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.NativeTabButton
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.TagAliasOperatorHelper
import com.zaltetia.yx.util.eventBus.Event
import java.io.IOException
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.dialog_viewsgl3.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(),  MainContract.View {

    /**
     * The init block below reads this lazy value during construction, so the presenter is created
     * and attached before any lifecycle callback runs.
     */
    private val mPresenter by lazy { MainPresenter(this) }
    init {
        mPresenter.attachView(this)
    }
    /**
     * Slot i of mTabButtons and mFragments, and entry i of title, checkImage and unCheckImage, all
     * belong to the same tab. initView fills slots 0 to 4 as home, task, extension, shop and me.
     */
    private val mTabButtons = arrayOfNulls<NativeTabButton>(5)
    private val mFragments = arrayOfNulls<Fragment>(5)
    private val title = intArrayOf(R.string.my_index1,
            R.string.my_index2, R.string.my_index4,R.string.my_index4,R.string.my_index5)
  /**
   * Starting tab that initData passes to setFragmentShow. Nothing in this class changes it, so it
   * stays 0.
   */
  private  var    index = 0
    private val checkImage = intArrayOf(
            R.mipmap.icon_home1,
            R.mipmap.icon_task1,
            R.mipmap.icon_shopping1,
            R.mipmap.icon_shopping1,
            R.mipmap.icon_my1
    )
    private val unCheckImage = intArrayOf(
            R.mipmap.icon_home,
            R.mipmap.icon_task,
            R.mipmap.icon_shopping,
            R.mipmap.icon_shopping,
            R.mipmap.icon_my
    )
    private var homeFragment: HomeFragment? = null
    private var exrent: ExtensionFragment? = null
    private var meFragment: MeFragment? = null
    private var shop: ShopFragment? = null
    private var tasksFragment : TasksFragment? = null

    /**
     * Runs with the result of the version request sent in start. The dialog gets the server's
     * description text and download link.
     */
    override fun setData(info: VersionBean) {
        try {
            var version = getAppVersionName(this)
            // Versions are compared part by part as numbers. For example, installed 1.5 against
            // server 1.6 shows the dialog. A null version name is swallowed, and no
            // dialog appears.
            if(compareVersion(info.version, version!!)<=0){

            }else{
                showDialogsgl(info.version_desc,info.version_link)
            }
        }catch (e:java.lang.Exception){

        }


    }
    /**
     * Builds the dialog from dialog_viewsgl3. The view held in tvCancel closes the dialog and
     * opens version_link with an ACTION_VIEW intent. tvReturn only closes it.
     */
    fun showDialogsgl(message1:String, version_link:String){
        var builder = AlertDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_viewsgl3, null)
        val tvCancel = inflate.tv
        val tvReturn = inflate.tv2
        val message = inflate.tv1
        message.text = message1
        var dialog = builder.create()
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        tvCancel.onClick {
           dialog.dismiss()
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val url = version_link
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
        tvReturn.onClick{
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Returns null if the package lookup throws. The exception is logged under the VersionInfo
     * tag.
     */
    fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
                versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }

        return versionName
    }
    /**
     * Only the sign of the result matters: positive when a is newer. Each dot-separated part is
     * cut to its leading digits, a part with none counts as 0, and a missing part counts as 0.
     * Examples: "1.10" against "1.9" gives [1,10] and [1,9], so the result is 1. "2.0" against "2"
     * gives 0. "1.2b" reads as 1.2.
     */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".").map { p -> p.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val y = b.split(".").map { p -> p.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }
    /**
     * Gate for the alert sound. It is set to 1 while a sound is playing and set back to 0 by the
     * 20-second timer's onFinish, so repeat events inside that window stay silent.
     */
    var type1 = 0
    private fun playAlertSound() {
        try {
             val timer = object :CountDownTimer(20*1000,1*1000){
                override fun onFinish() {
                   type1 = 0
                }
                override fun onTick(millisUntilFinished: Long) {
                }}.start()
             if(type1==0){
                var mediaPlayer1 = MediaPlayer.create(this, R.raw.tys)
                // Releases the player after it finishes, since each alert creates a new
                // MediaPlayer.
                mediaPlayer1?.setOnCompletionListener { it.release() }
                mediaPlayer1?.start()
                 timer.start()
                 type1 = 1
             }
        } catch (e: IOException) {
            e.printStackTrace()
            type1 = 0
        }

    }


  /**
   * Last tab passed to setFragmentShow. onRestart reads it to resume the matching polling loop and
   * refresh that tab.
   */
  var  state = 0

    override fun setData4(info: WSBean) {
        homeFragment?.setPmd(info)
    }

    var handler = Handler()
    /**
     * Home-tab polling. Each run sends a request whose answer reaches setData4, then reposts
     * itself, so it repeats every 10 s until setFragmentShow, onPause or onDestroy removes it.
     */
    var runnable = object : Runnable {
        override fun run() {
            //run()方法里面执行一些其他操作
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData4("Api/Index/index_rider_order", params)
            //每隔10s循环执行run方法
            handler.postDelayed(this, 10*1000)
        }
    }
    var handler2 = Handler()
    /**
     * Task-tab polling. It works like runnable but hits the task endpoint, whose answer reaches
     * setData5.
     */
    var runnable2 = object : Runnable {
        override fun run() {
            //run()方法里面执行一些其他操作
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData5("Api/Index/task_rider_order", params)
            //每隔10s循环执行run方法
            handler2.postDelayed(this, 10*1000)
        }
    }

    var ts_type = 0

    override fun setData5(info: PSBean) {
        tasksFragment?.updata2(info)
    }

    /**
     * Answer to getNet9. Both counts must be non-null, because the !! throws otherwise. A badge
     * shows only when its count is above zero: for example, cart_num 0 hides tv_cart_count and
     * task_num 3 shows rwhd.
     */
    override fun setData6(info: REdBean) {
        if(info.cart_num?.toInt()!! >0){
            tv_cart_count.visibility = View.VISIBLE
        }else{
            tv_cart_count.visibility = View.GONE
        }
        if(info.task_num?.toInt()!! >0){
            rwhd.visibility = View.VISIBLE
        }else{
            rwhd.visibility = View.GONE
        }

    }

    var gson = Gson()
    override fun setData7(info:String) {
    }



    /**
     * Opens DialogfffActivity whenever this result arrives, whatever the bean contains.
     */
    override fun setData8(info: TsaBean) {
        startActivity<DialogfffActivity>()
    }

    override fun layoutId() : Int {
        return R.layout.activity_main
    }

    /**
     * Must run before initData, because setFragmentShow uses !! on the fragment and button slots
     * filled here. Each fragment id must resolve to its fragment class, since the non-null casts
     * throw otherwise.
     */
    override fun initView() {
        updataLine()

        var type = intent.getIntExtra("type9",0)
        homeFragment = supportFragmentManager.findFragmentById(R.id.fm_home) as HomeFragment
        exrent = supportFragmentManager.findFragmentById(R.id.fm_tg) as ExtensionFragment
        tasksFragment = supportFragmentManager.findFragmentById(R.id.fm_task) as TasksFragment
        shop = supportFragmentManager.findFragmentById(R.id.fm_shop) as ShopFragment
        meFragment = supportFragmentManager.findFragmentById(R.id.fm_me) as MeFragment
        mFragments[0] = homeFragment
        mFragments[1] = tasksFragment
        mFragments[2] = exrent
        mFragments[3] = shop
        mFragments[4] = meFragment
        mTabButtons[0] = findViewById<NativeTabButton>(R.id.tab_home)
        mTabButtons[1] = findViewById<NativeTabButton>(R.id.tab_task)
        mTabButtons[2] = findViewById<NativeTabButton>(R.id.tab_tg)
        mTabButtons[3] = findViewById<NativeTabButton>(R.id.tab_shop)
        mTabButtons[4] = findViewById<NativeTabButton>(R.id.tab_me)
       // An intent extra "type9" equal to 1 asks the home fragment to refresh at once.
       if(type ==1){
           homeFragment?.update()
       }
        if(LoginUtils.isLogin){
            getNet9()
        }else{
            // When logged out, the badges come from local flags instead of the server. A flag
            // still at 0 shows its dot. setFragmentShow sets "gwc" to 1 when the shop tab opens
            // while logged out, and sets "rw" to 1 when the task tab opens while logged in.
            var rw = PreferenceUtils.getIntDefault("rw",0)
            var gwc = PreferenceUtils.getIntDefault("gwc",0)
            if(rw==0){
                rwhd.visibility = View.VISIBLE
            }else{
                rwhd.visibility = View.GONE
            }
            if(gwc==0){
                tv_cart_count.visibility = View.VISIBLE
            }else{
                tv_cart_count.visibility = View.GONE
            }
        }
    }
    /**
     * Reports the user as online, with type 1. The answer goes to setData7, which ignores it.
     */
    private fun updataLine(){
        if(LoginUtils.isLogin){
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("type", 1)
            mPresenter.getData7("Api/User/update_online_status", params)
        }
    }
    /**
     * Requests the badge counts. The answer arrives in setData6.
     */
    private fun getNet9(){
        if(LoginUtils.isLogin){
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData6("Api/Index/index_red_dot", params)
        }
    }

    /**
     * Incremented before each alias request, so each request gets its own sequence number,
     * starting at 2.
     */
    private var sequence = 1
    private fun setAlias(alis:String) {
        val alias = TagAliasOperatorHelper.TagAliasBean()
        alias.action = 2
        sequence++
        alias.alias =alis
        alias.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, sequence, alias)
    }

    var app2: App? = null
    override fun initData() {
        // Assumes the application object is an App.
        app2 = applicationContext as App
        app2?.startLocation()
        if(LoginUtils.isLogin){
        // A logged-in user must have a non-null user_id, because the !! throws otherwise.
        setAlias(LoginUtils.getUser()?.user_id!!)
        }

        // Relies on title, checkImage and unCheckImage holding at least five entries, one for each
        // button slot.
        for (i in 0 until mTabButtons.size) {
            mTabButtons[i]?.setTitle(getString(title[i]))
            mTabButtons[i]?.setIndex(i)
            mTabButtons[i]?.setSelectedImage(this.resources.getDrawable(checkImage[i]))
            mTabButtons[i]?.setUnselectedImage(this.resources.getDrawable(unCheckImage[i]))
        }
        // If showing the starting tab throws, falls back to the home tab.
        try{
            setFragmentShow(index)
        }catch (e:Exception){
            setFragmentShow(0)
        }
        // When the stored "is_return" equals "1", shows a dialog with the stored "return_text".
        // That text must be non-null. Confirming does nothing further.
        if (PreferenceUtils.getString("is_return").equals("1")){
            var dialogGetData = DialogGetData(this)
            var dialogCallBack = object : DialogCallBack {
                override fun onConfirm() {
                }}
            var returnText = PreferenceUtils.getString("return_text")
            dialogGetData.showDialogsgl(dialogCallBack, returnText!!)
        }
    }

    /**
     * Hides all five fragments and shows one in a single transaction. commitAllowingStateLoss lets
     * it run even after state is saved, for example when an event arrives late. which must be 0 to
     * 4 and every slot filled.
     */
    fun setFragmentShow(which: Int) {

        supportFragmentManager
                .beginTransaction()
                .hide(mFragments[0]!!)
                .hide(mFragments[1]!!)
                .hide(mFragments[2]!!)
                .hide(mFragments[3]!!)
                .hide(mFragments[4]!!)
                .show(mFragments[which]!!)
                .commitAllowingStateLoss()
        mTabButtons[0]?.setSelectedButton(false)
        mTabButtons[1]?.setSelectedButton(false)
        mTabButtons[2]?.setSelectedButton(false)
        mTabButtons[3]?.setSelectedButton(false)
        mTabButtons[4]?.setSelectedButton(false)
        mTabButtons[which]!!.setSelectedButton(true)
        state = which
        // Each handler's callback is removed before it is posted again, so at most one poll is
        // pending per loop. Tab 0 runs only the home loop, tab 1 only the task loop, and tabs 2 to
        // 4 run neither. The first poll fires after 10 s, not right away.
        if(which==0){
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 10 * 1000)
        }else{
            handler.removeCallbacks(runnable)
            handler2.removeCallbacks(runnable2)
        }
        if(which==1){
            handler2.removeCallbacks(runnable2)
            handler2.postDelayed(runnable2, 10 * 1000)
        }else{
            handler2.removeCallbacks(runnable2)
        }
        // Both badge sources refresh on every tab switch. getNet9 checks login itself.
        if(LoginUtils.isLogin){
            get_cart_num()
        }

       getNet9()

        // Tab-specific refresh. Opening the task tab also clears its dot.
        when (which) {
            1 -> {
                rwhd.visibility = View.GONE
                if(LoginUtils.isLogin){
                    PreferenceUtils.putInt("rw",1)
                    tasksFragment?.updata2()
                    tasksFragment?.updata99()
                }
            }
            2 -> {
                if(LoginUtils.isLogin){
                    exrent?.updata()
                }
            }
            3 -> {
                if(LoginUtils.isLogin){
                    shop?.updata()
                }else{
                    tv_cart_count.visibility = View.GONE
                    PreferenceUtils.putInt("gwc",1)
                }
            }
            4 -> {
                if(LoginUtils.isLogin){
                    meFragment?.updata()
                }
            }
        }
    }

    /**
     * Polling stops whenever the activity leaves the foreground. onRestart resumes it for the tab
     * held in state.
     */
    override fun onPause() {
        super.onPause()
        //关闭轮询任务
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2)
    }
    /**
     * Coming back to the activity refreshes both badge sources and restarts polling for the saved
     * tab. The task fragment gets kq on tab 1 and gb otherwise.
     */
    override fun onRestart() {
        super.onRestart()
        getNet9()
        get_cart_num()
        if(state==0){
            //启动轮询任务
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 10 * 1000)
        }else{
            handler.removeCallbacks(runnable)
            handler2.removeCallbacks(runnable2)
        }
        if(state==1){
            tasksFragment?.kq()
            handler2.removeCallbacks(runnable)
            handler2.postDelayed(runnable2, 10 * 1000)
        }else{
            tasksFragment?.gb()
            handler2.removeCallbacks(runnable2)
        }
        when (state) {
            1 -> {
                if(LoginUtils.isLogin){
                    tasksFragment?.updata2()
                    tasksFragment?.updata99()
                }
            }
            2 -> {
                if(LoginUtils.isLogin){
                    exrent?.updata()
                }
            }
            4 -> {
                if(LoginUtils.isLogin){
                    meFragment?.updata()
                }
            }

        }

    }
    /**
     * Asks for version info with type 1. The answer arrives in setData.
     */
    override fun start() {
        val params = HttpParams()
        params.put("type", 1)
        mPresenter.getData("Api/Public/getVersionInfo", params)
    }

    override fun setData2(info: CartNumBean) {

    }

    override fun useEventBus(): Boolean = true

    /**
     * Runs on the main thread. Each code is checked separately: 300 opens tab 3, 301234 plays the
     * alert sound, 109090 opens tab 1 and calls updata3, 301 and 20 open tab 0, and 21 opens tab
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if(messageEvent.code==300){
            setFragmentShow(3)
        }
        if(messageEvent.code==301234){
            playAlertSound()
        }

        if(messageEvent.code==109090){

                setFragmentShow(1)
                tasksFragment?.updata3()

        }
        if(messageEvent.code==301){
                setFragmentShow(0)
        }

        if(messageEvent.code==21){
            setFragmentShow(1)
        }
        if(messageEvent.code==20){
            setFragmentShow(0)
        }

    }

    /**
     * Fetches the "me" badge counts directly with OkGo rather than through the presenter.
     * tag(this) ties the request to this activity, so it can be cancelled by tag.
     */
    fun get_cart_num(){
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<OrderBernr>>("https://app.example/Api/User/user_red_dot")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<OrderBernr>>(this) {
                    override fun onSuccess(response: BaseResponse<OrderBernr>?) {
                        if(response!=null && response.status==1 && response.data!=null){
                                response.data!!.let {
                                    // The sum of the four counts decides mered. For example,
                                    // counts 0, 0, 1, 0 sum to 1, so the dot shows. Only a
                                    // successful response with data is passed on to the me
                                    // fragment. A null response, a failed response or missing data
                                    // hides the dot.
                                    if((it.after_sales_num.toInt()+it.evaluate_num.toInt()+
                                            it.service_num.toInt()+it.unpaid_num.toInt())>0){
                                        mered.visibility = View.VISIBLE
                                    }else{
                                        mered.visibility = View.GONE
                                    }
                                meFragment?.setRed(it)
                                }
                        }else{
                            mered.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Stops both polling loops and detaches the presenter, so no delayed poll or callback reaches
     * a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

            handler.removeCallbacks(runnable)
            handler2.removeCallbacks(runnable2)
        mPresenter.detachView()
    }
    fun outLogin(){
        llout.visibility = View.VISIBLE
    }
    /**
     * Time of the last back press that showed the toast. A second press within waitTime leaves the
     * screen.
     */
    private var touchTime: Long = 0
    private val waitTime = 2000L
    override fun onBackPressed() {

        val currentTime = System.currentTimeMillis()
        // For example, a press at 5000 ms with touchTime 0 shows the toast and stores 5000. A
        // press at 6500 ms is 1500 ms later, so it exits. A press at 7200 ms instead would show
        // the toast again.
        if(currentTime - touchTime >= waitTime) {
            val toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
            toast.show()
            touchTime = currentTime
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Public hook for refreshing the "me" badge counts.
     */
    public fun updata(){
        get_cart_num()
    }
}
