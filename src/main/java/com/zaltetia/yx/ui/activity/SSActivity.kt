/*
 * Runs the screen for filing an appeal against a task order. initData asks the presenter for the
 * list of appeal types, and setData returns them into a single-select list. Picked images are
 * uploaded through OSSOperUtils2. Their URLs collect in list22, and updata mirrors them into the
 * image grid. The commit button sends the chosen type, the text and the comma-joined URLs, and
 * setData2 handles the success reply.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeAdapter1
import com.zaltetia.yx.adapter.ShopFlAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.ShoBean
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.mvp.contract.SSContract
import com.zaltetia.yx.mvp.presenter.SSPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import kotlinx.android.synthetic.main.activity_s_s.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SSActivity : BaseActivity(), SSContract.View {

    /**
     * Appeal types shown in rv3. A state of 1 marks the one selected item, and every other item is
     * 0.
     */
    var list2:ArrayList<ShoBean> = arrayListOf()
    /**
     * Backing list of the image grid: the uploaded images, plus a trailing state-0 "add" tile
     * while there are fewer than nine.
     */
    var list = arrayListOf<VideoBean>()
    var img_url = ""
    /**
     * Only the uploaded images, each with state 1, in upload order.
     */
    var list22 = arrayListOf<VideoBean>()

    /**
     * Rebuilds every type as unselected. The isInitialized check stops a reply that arrives before
     * initData assigns adapter3 from throwing. That adapter is later built on this same list2, so
     * it shows the data anyway.
     */
    override fun setData(info: java.util.ArrayList<String>) {
        list2.clear()
        for (i in info){
            list2.add(ShoBean(i,0))
        }
        if (::adapter3.isInitialized) {
            adapter3.notifyDataSetChanged()
        }
    }

    /**
     * Handles the success reply: it opens SuccessActivity, shows the server message and closes
     * this screen.
     */
    override fun setData2(info: String) {
        startActivity<SuccessActivity>()
        toast(info)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_s_s
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "申诉"
    }

    override fun start() {
    }

    private val mPresenter: SSPresenter by lazy { SSPresenter(this) }

    /**
     * Runs when the activity object is constructed, which also creates the lazy presenter.
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter: IamgeAdapter1
    lateinit var adapter3: ShopFlAdapter

    override fun initData() {
        var task_order_id = intent.getStringExtra("task_order_id")
        var category = intent.getStringExtra("category")
        var receiving_user_name = intent.getStringExtra("receiving_user_name") 

        // Any category other than "0", null included, takes the merchant wording.
        if (category == "0"){
            smm.text = "申诉游侠"
            name3333.text = receiving_user_name+"游侠"
        }else{
            smm.text = "申诉商家"
            name3333.text = receiving_user_name
        }

        commit.onClick {
            // Reset on each tap so a second submit does not append to the URLs of the first.
            img_url = ""
            var type = name2.text.toString()
            var content = report_content.text.toString()
            if (type.isBlank()){
                toast("请选择申诉类型")
                return@onClick
                
            }
            if (content.isBlank()){
                toast("申诉内容不能为空")
                return@onClick

            }

            // With images "a" and "b", img_url becomes "a,b,", and the substring drops the last
            // comma to give "a,b". The size check ensures the string is never empty here.
            if (list22.size > 0){
                for (i in list22){
                    img_url += i.image+","
                }
                var params = HttpParams()
                // The token is null when no user is logged in.
                params.put("token",LoginUtils.user?.token)
                params.put("category",category)
                params.put("task_order_id",task_order_id)
                params.put("type",type)
                params.put("content",content)
                params.put("img_url",img_url.substring(0,img_url.length-1))
                mPresenter.getData2("/Api/TaskOrderReport/report",params)
                
            }else{
                toast("请上传图片")
            }



        }
        
        
        name2.onClick { 
            dialog.visibility = View.VISIBLE
        }
        
        dialog.onClick { 
            dialog.visibility = View.GONE
        }
        
        cancle.onClick { 
            dialog.visibility = View.GONE
        }
        
        qd.onClick { 
            dialog.visibility = View.GONE
            // Only shows a toast. The dialog is already hidden either way.
            if (name2.text.toString().isBlank()){
                toast("请选择申诉类型")
                return@onClick
            }
        }
        
        cl.onClick {  }
        
        // Requests the appeal types, and the reply comes back through setData.
        var params = HttpParams()
        params.put("token",LoginUtils.user?.token)
        mPresenter.getData("/Api/TaskOrderReport/get_report_type_list",params)


        rv.layoutManager = GridLayoutManager(this,3)

        rv3.layoutManager = LinearLayoutManager(this)

        // The initial "add" tile, so an empty grid can still open the picker.
        list.add(VideoBean(0,""))

        adapter = IamgeAdapter1(list)
        adapter3 = ShopFlAdapter(list2)

        adapter.bindToRecyclerView(rv)
        adapter3.bindToRecyclerView(rv3)


        // Tapping the selected type clears the selection and name2. Tapping any other type clears
        // all, then selects that one. name2's text is the type that commit sends.
        adapter3.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as ShoBean).state == 1){
                list2[position].state = 0
                name2.text = ""
            }else{
                for (i in list2){
                    i.state = 0
                }
                list2[position].state = 1
                name2.text = list2[position].cate_name
            }
             adapter3.notifyDataSetChanged()
        }
        

        // Only the state-0 "add" tile opens the picker, and uploaded images ignore taps.
        adapter.setOnItemClickListener { adapter, view, position ->

            if ((adapter.data[position] as VideoBean).state == 0) {
                getImage()
            }
        }


        //点击错误删除
        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this).del(list22[position].image)
            // The grid position matches the list22 index because uploaded images come before the
            // "add" tile.
            list22.removeAt(position)
            updata()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only results from request code 188 are handled.
            if (requestCode == 188) {

                dialog_main?.show()
                val listpath = ArrayList<String>()
                val imagepath = ArrayList<String>()
                  selectList.indices
                        .filter { selectList[it].isCompressed }
                        .forEach {
                            val compressPath = selectList[it].compressPath
                            var type = compressPath?.substring(compressPath.lastIndexOf("."))
                            listpath.add("uploads/" + System.currentTimeMillis()+it+type)
                            imagepath.add(compressPath)
                        }
                updateImage(listpath, imagepath)

            }
        }
    }


    private fun updateImage(
            listpath: java.util.ArrayList<String>,
            imagepath: java.util.ArrayList<String>
    ) {

        // On success, each key becomes a full URL in list22 on the UI thread, and the grid is
        // rebuilt. On failure, list22 is left unchanged.
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2{
            override fun onSuccess() {
                dialog_main?.dismiss()
                runOnUiThread {
                    for (i in listpath){
                        list22.add(VideoBean(1,"http://uploads-bucket.example/"+i))
                    }
                    updata()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    toast("上传失败")
                }
                dialog_main?.dismiss()
            }
        })
    }


    /**
     * Three images give four tiles with the "add" tile. Nine give nine tiles and no "add" tile, so
     * no more can be picked.
     */
    fun updata() {
        list.clear()
        if (list22.size < 9) {
            list.addAll(list22)
            list.add(VideoBean(0, ""))
        }else{
            list.addAll(list22)

        }
        adapter.setNewData(list)
    }




    internal var permission = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * The picker limit is the slots left: six images uploaded leave 9 - 6 = 3. If any permission
     * is refused, only a toast is shown.
     */
    private fun getImage() {
        RxPermissions(this).request(*permission).subscribe {
            if (it){
                hideKeyboard(this)
                XImage.getImage(9 - list22.size, this)
            }else{
                toast("请开启权限")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in the init block.
        mPresenter.detachView()
    }
}
