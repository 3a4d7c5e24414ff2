/*
 * Hosts two child fragments (RiderFragment and HireFragment), switched by two tab labels, and
 * polls the rider's order status every 8 seconds. Polling is started by updata2() or kq(). Each
 * tick of runnable3 calls getNet(), which sends the request through ConsultPresenter, and the
 * presenter hands the result back to setData4(). lazyLoad() must run before setFragmentShow() or
 * showDialogs() do anything, because it creates dialog2 and fills mFragments. Polling stops on
 * gb() or onStop().
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.ConsultBean
import com.zaltetia.yx.bean.PSBean
import com.zaltetia.yx.bean.ToppicBean
import com.zaltetia.yx.bean.TsaBean
import com.zaltetia.yx.mvp.contract.ConsultContract
import com.zaltetia.yx.mvp.presenter.ConsultPresenter
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.fragment_consult.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class TasksFragment : BaseFragment(),ConsultContract.View{
    /**
     * Records the last tab chosen (0 for the fragment1 tab, 1 for the fragment2 tab); only the tab
     * click handlers set it.
     */
    var type90 = 0

    override fun setData4(info: TsaBean) {
        // Only status "2" reacts. Polling keeps going, so each later poll that returns "2"
        // dismisses and reshows the dialog.
        if(info.rider_status=="2"){
            dialog2?.dismiss()
            showDialogs()
        }
    }
    /**
     * Created with the fragment, so it posts to the thread that built the fragment.
     */
    var handler3 = Handler()
    fun showDialogs(){
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_views389, null)
        val t1 = view.findViewById<TextView>(R.id.t1)
        val tv_open = view.findViewById<TextView>(R.id.tv_open)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        // dialog2 is one reused AlertDialog; setView replaces its content on each call. While
        // dialog2 is null, before lazyLoad, every call here does nothing.
        dialog2?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog2?.setView(view)
        tv_open.onClick {
            dialog2?.dismiss()
            AnkoInternals.internalStartActivity(requireActivity(), OrderListActivity::class.java, emptyArray())

        }
        t1.onClick {
            dialog2?.dismiss()
        }
        dialog2?.show()
    }

    /**
     * Lazy, so requireActivity() runs only on first use, after the fragment is attached.
     */
    private val mPresenter by lazy { ConsultPresenter(requireActivity()) }

    override fun initView() {
        mPresenter.attachView(this)
    }
    var fragment1: RiderFragment? = null
    var fragment2: HireFragment? = null
    /**
     * Index 0 holds fragment1 and index 1 holds fragment2; setFragmentShow force-unwraps both.
     */
    private var mFragments = arrayOfNulls<Fragment>(2)
    var dialog2 :AlertDialog?=null

    override fun lazyLoad() {
        // Built here, so showDialogs() before lazyLoad shows nothing.
        dialog2 = AlertDialog.Builder(requireActivity()).create()

        smss.onClick {
            DialogGetData(requireActivity()).get_help_info("5")
        }
        textView3.onClick {
            line.visibility =  View.VISIBLE
            line2.visibility =  View.GONE
            textView3.textColor  = Color.parseColor("#ffffff")
            textView2.textColor  = Color.parseColor("#ccdfff")
            // The selected tab gets the dp_18 size in pixels and the other gets dp_14.
            val tablet_text_size = resources?.getDimensionPixelSize(R.dimen.dp_18)?.toFloat()
            var phone_text_size = resources?.getDimensionPixelSize(R.dimen.dp_14)?.toFloat()
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tablet_text_size!!)
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, phone_text_size!!)
            setFragmentShow(0)
            fragment1?.updata()
            type90 = 0
        }
       textView2.onClick {
            line.visibility =  View.GONE
            line2.visibility =  View.VISIBLE
           textView3.textColor  = Color.parseColor("#ccdfff")
           textView2.textColor  = Color.parseColor("#ffffff")
           val tablet_text_size = resources?.getDimensionPixelSize(R.dimen.dp_18)?.toFloat()
           var phone_text_size = resources?.getDimensionPixelSize(R.dimen.dp_14)?.toFloat()
           textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tablet_text_size!!)
           textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, phone_text_size!!)
           setFragmentShow(1)
           type90 = 1
            fragment2?.updata()
        }
        // The cast throws if the layout has no fragment of that type at this id.
        fragment1 = childFragmentManager.findFragmentById(R.id.fm_rider) as RiderFragment
        fragment2 = childFragmentManager.findFragmentById(R.id.fm_hire) as HireFragment
        mFragments[0] = fragment1
        mFragments[1] = fragment2
        setFragmentShow(0)
    }

    /**
     * Hides both children, then shows the chosen one. which must be 0 or 1, or the array access
     * throws. commitAllowingStateLoss lets the change commit even after state is saved.
     */
    fun setFragmentShow(which: Int) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.hide(mFragments.get(0)!!).hide(mFragments.get(1)!!)
                .show(mFragments.get(which)!!).commitAllowingStateLoss()
    }

    override fun setData3(info: String) {

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun setData(info: ArrayList<ToppicBean>) {

    }

    override fun setData2(info: ConsultBean) {

    }

    override fun setError() {

    }

    /**
     * Queries at once, refreshes both children, then restarts the cycle. removeCallbacks first
     * keeps repeated calls from stacking parallel loops.
     */
    fun updata2(){
        getNet()
        fragment2?.updata()
        fragment1?.updata()
        handler3.removeCallbacks(runnable3)
        handler3.postDelayed(runnable3, 8000)
    }
    override fun onStop() {
        super.onStop()
        // Polling stays stopped until updata2() or kq() runs again.
        handler3.removeCallbacks(runnable3)
    }
    private  fun getNet(){
        val param = HttpParams() //查询组合参数
        // If there is no logged-in user, the token is null.
        param.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData4("Api/Rider/checkRiderOrder",param)
    }

    fun updata2(bean: PSBean){
        fragment1?.setPMD2(bean)

    }
    fun updata3(){
       setFragmentShow(1)
    }
    fun updata99(){
        fragment1?.updata99()
    }
    /**
     * Unlike updata2(), the first query here comes only after 8000 ms.
     */
    fun kq():Unit{
        handler3.removeCallbacks(runnable3)
        handler3.postDelayed(runnable3, 8000)
    }
    fun gb():Unit{
        handler3.removeCallbacks(runnable3)
    }
    /**
     * Reposts itself after each query, so it repeats every 8000 ms until removed from handler3.
     */
    var runnable3 = object:Runnable{
        override fun run(){
            getNet()
            handler3.postDelayed(this, 8000)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_consult
    }

}
