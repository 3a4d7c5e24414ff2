/*
 * Runs the promoter application form: the user picks an application type, picks an area in a
 * tiered region picker, fills in count fields and submits. Requests go through PromoterPresenter,
 * and the replies come back through the view callbacks: setData for submit, setData2 for types,
 * setData3 for region lists and setData4 for places left. The chosen type sets how deep the picker
 * goes. Type "1" stops at the second level, type "2" at the third, and any other type at the
 * fourth. Picker progress is kept in shared fields: index_xz is the level the next tap fills,
 * index_xz2 is the level whose pick the shown list holds, parent_id1 to parent_id4 hold the picked
 * ids, and dianj says whether a loaded list should mark the current pick.
 */
package com.zaltetia.yx.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.AdressaAdapter
import com.zaltetia.yx.adapter.WorkAdapter3
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.CityBean
import com.zaltetia.yx.bean.SCBean
import com.zaltetia.yx.bean.SQBean
import com.zaltetia.yx.mvp.contract.PromoterContract
import com.zaltetia.yx.mvp.presenter.PromoterPresenter
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_promoter.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PromoterActivity : BaseActivity(), PromoterContract.View {
    /**
     * Created on first access, which is the init block, so the presenter has this view attached
     * from construction; onDestroy detaches it.
     */
    private val mPresenter: PromoterPresenter by lazy { PromoterPresenter(this) }

    /**
     * Reply to the submit request: it shows the returned text and closes the screen, whatever that
     * text says.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    lateinit var adapter: WorkAdapter3
    /**
     * Reply to getPromoterNumList. The type click handler indexes list by the adapter position, so
     * list and the adapter's data must hold the same entries in the same order.
     */
    override fun setData2(info: ArrayList<SQBean>) {
        list = info
        adapter.setNewData(list)
    }

    lateinit var adapter2: AdressaAdapter
    /**
     * Reply to get_region. When dianj is 1, the user has gone back to an earlier level, so the
     * entry whose id equals the pick stored for level index_xz2 gets state 1 and shows as
     * selected. For example, after a tap on the second tab, index_xz2 is 1, and the city stored in
     * parent_id2 is marked among the cities under parent_id1. When dianj is 0, the list is shown
     * unmarked.
     */
    override fun setData3(info: ArrayList<CityBean>) {
        list2.clear()
        list2 = info
        if (dianj == 1) {
            when (index_xz2) {
                0 -> {
                    for (i in info.indices) {
                        if (info.get(i).id.equals(parent_id1)) {
                            list2.get(i).state = 1
                        }
                    }
                }
                1 -> {
                    for (i in info.indices) {
                        if (info.get(i).id.equals(parent_id2)) {
                            list2.get(i).state = 1
                        }
                    }
                }
                2 -> {
                    for (i in info.indices) {
                        if (info.get(i).id.equals(parent_id3)) {
                            list2.get(i).state = 1
                        }
                    }
                }
                3 -> {
                    for (i in info.indices) {
                        if (info.get(i).id.equals(parent_id4)) {
                            list2.get(i).state = 1
                        }
                    }
                }
            }
        }
        adapter2.setNewData(list2)
    }

    /**
     * Shows the count of places left for the area and type that getNet2 sent.
     */
    override fun setData4(info: SCBean) {
        me.visibility = View.VISIBLE
        me.text = "该地区还剩" + info.num + "个名额！"
    }

    init {
        mPresenter.attachView(this)
    }

    var list = ArrayList<SQBean>()//申请类型

    var list2 = ArrayList<CityBean>()//地区列表

    var province_code = "" //行政区域编码省
    var province = "" //行政区域名称省
    var city_code = "" //行政区域编码市
    var city = "" //行政区域名称市
    var district_code = "" //行政区域编码区/县
    var district = "" //行政区域名称区/县
    var town_code = "" //行政区域编码乡/镇
    var town = "" //行政区域名称乡/镇

    /**
     * Empty while no type is chosen. "1" and "2" select the shorter region paths; any other id
     * selects the full four-level path.
     */
    var promoter_number_id = ""//推广员类型

    /**
     * Parent id of the top region level; getNet loads the first list with it.
     */
    var parent_id = "1"
    var parent_id1 = ""//全国
    var parent_id2 = ""//省
    var parent_id3 = ""//市
    var parent_id4 = ""//县

    /**
     * Parent id most recently tapped or reloaded, passed to getNet.
     */
    var parent_idbd = ""//记录当前状态

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "荣誉推广员"
    }
    var index_xz = 0//地区类型选择 0全国1省2市3县
    var index_xz2 = 0//选中地区类型
    var dianj = 0//为1时在地区列表中标记已选地区
    /**
     * Wires both dialogs, their adapters and the submit button, then requests the type list.
     * adapter and adapter2 are created here, so no setData2 or setData3 reply may arrive before
     * this runs.
     */
    override fun initData() {
        sqlx11.onClick {
            dialog.visibility = View.VISIBLE
            dialog2.visibility = View.GONE
        }

        cancle.onClick {
            dialog.visibility = View.GONE
        }

        // Confirming the type dialog needs a chosen type. Choosing a type has already reset the
        // region picker through scall.
        qd.onClick {
            if (promoter_number_id.isBlank()) {
                Toast.makeText(this@PromoterActivity, "请选择申请类型", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }
            dialog.visibility = View.GONE
        }

        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the form beneath.
        dialog.onClick {
        }

        rv2.layoutManager = LinearLayoutManager(this@PromoterActivity)
        rv22.layoutManager = LinearLayoutManager(this@PromoterActivity)


        adapter = WorkAdapter3(list)
        adapter2 = AdressaAdapter(list2)
        adapter2.bindToRecyclerView(rv22)
        // Handles a tap in the region list. An entry with state 0 is a new pick at level index_xz.
        // An entry with state 1 is the current pick, shown again after going back.
        adapter2.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CityBean
            if (bean.state == 0) {
                // A new pick, so the lists that follow load unmarked.
                dianj = 0
                parent_idbd = bean.id
                // Sent before index_xz advances, so it loads the children of the tapped entry.
                // From level 3 on, no child list is requested.
                if (index_xz < 3) getNet(parent_idbd)//最后一级不再请求下级地区
                when (index_xz) {//地区层级选择
                    0 -> {//全国
                        // First level: store the pick, move the tabs to the second level and clear
                        // every deeper pick and code, since they belonged to the previous
                        // first-level entry.
                        index_xz2 = 0
                        index_xz = 1
                        parent_id1 = parent_idbd//选中的省
                        city1.setTextColor(Color.parseColor("#333333"))
                        city2.setTextColor(Color.parseColor("#EC5D29"))
                        city2.visibility = View.VISIBLE
                        city2.text = "请选择"
                        city1.text = bean.region_name

                        province_code = bean.region_code
                        province = bean.region_name

                        parent_id2 = "" //全国市级选择清空
                        parent_id3 = "" //全国区/县级选择清空
                        parent_id4 = "" //全国乡/镇级选择清空

                        city3.text = "" //全国区/县级选择清空
                        city4.text = "" //全国乡/镇级选择清空

                        town_code = ""
                        district_code = ""
                        city_code = ""
                        city = ""
                        district = ""
                        town = ""
                        city3.visibility = View.INVISIBLE
                        city4.visibility = View.INVISIBLE
                    }
                    1 -> {//省
                        when (promoter_number_id) {
                            "1" -> {//按省的提交地区
                                // Type "1" ends at this level: the area text is set, the picker
                                // closes and getNet2 asks for the places left. index_xz stays 1,
                                // so another new tap here replaces the city.
                                index_xz2 = 1
                                index_xz = 1 //省行为还是停留在地区选择选择中
                                parent_id2 = parent_idbd //选中的市
                                city_code = bean.region_code
                                city = bean.region_name
                                city2.text = bean.region_name
                                city2.setTextColor(Color.parseColor("#EC5D29"))
                                adr.text = "" + province + city
                                dialog2.visibility = View.GONE
                                getNet2()
                            }
                            else -> {//继续选择区/县
                                // Other types go one level deeper: the third tab opens and the
                                // third- and fourth-level picks are cleared.
                                index_xz2 = 1
                                index_xz = 2 //市行为还是停留在地区选择选择中
                                parent_id2 = parent_idbd //选中的市
                                city1.setTextColor(Color.parseColor("#333333"))
                                city2.setTextColor(Color.parseColor("#333333"))
                                city3.setTextColor(Color.parseColor("#EC5D29"))
                                city2.visibility = View.VISIBLE
                                city3.visibility = View.VISIBLE
                                city3.text = "请选择"
                                city2.text = bean.region_name //第二个市
                                city_code = bean.region_code
                                city = bean.region_name

                                parent_id3 = "" //省市级选择清空
                                parent_id4 = "" //省县级选择清空

                                city4.text = "" //省县级选择清空

                                town_code = ""
                                district_code = ""
                                district = ""
                                town = ""
                                city4.visibility = View.INVISIBLE
                            }
                        }
                    }
                    2 -> {//市
                        when (promoter_number_id) {
                            "2" -> {//市的提交地区
                                // Type "2" ends at the third level, the same way type "1" ends at
                                // the second. index_xz stays 2, so a new tap replaces the
                                // district.
                                index_xz2 = 2
                                index_xz = 2
                                parent_id3 = parent_idbd //选中的区/县
                                city1.setTextColor(Color.parseColor("#333333"))
                                city2.setTextColor(Color.parseColor("#333333"))
                                city3.setTextColor(Color.parseColor("#EC5D29"))
                                city3.text = bean.region_name //第三个地区

                                district_code = bean.region_code
                                district = bean.region_name
                                adr.text = "" + province + city + district
                                dialog2.visibility = View.GONE
                                getNet2()
                            }
                            else -> {//街道的提交地区
                                // The remaining types open the fourth tab and clear any earlier
                                // fourth-level pick.
                                index_xz2 = 2
                                index_xz = 3 //街道行为还是停留在地区选择选择中
                                parent_id3 = parent_idbd //选中的区/县
                                city1.setTextColor(Color.parseColor("#333333"))
                                city2.setTextColor(Color.parseColor("#333333"))
                                city3.setTextColor(Color.parseColor("#333333"))
                                city4.setTextColor(Color.parseColor("#EC5D29"))
                                city2.visibility = View.VISIBLE
                                city3.visibility = View.VISIBLE
                                city4.visibility = View.VISIBLE
                                city3.text = bean.region_name //第三个地区

                                district_code = bean.region_code
                                district = bean.region_name

                                city4.text = "请选择"
                                parent_id4 = ""
                                town_code = ""
                                town = ""
                                city4.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Reached at the fourth level only for types other than "1" and "2". The
                    // previous step set index_xz to 3, so no child list was requested for this
                    // tap.
                    3, 4 -> {//县街道
                        index_xz2 = 3
                        // index_xz becomes 4, which this branch also handles, so a further
                        // unchosen entry replaces this pick, and a chosen entry closes the
                        // picker for the fourth-level type.
                        index_xz = 4
                        // The area text joins the names of all four levels; province, city and
                        // district come from the earlier picks.
                        adr.text = "" + province + city + district + bean.region_name
                        city4.text = bean.region_name //第四个地区

                        town_code = bean.region_code
                        town = bean.region_name

                        parent_id4 = parent_idbd //选中的乡/镇

                        dialog2.visibility = View.GONE
                        getNet2()
                    }
                }

            } else {//点击已经选择的地区
                // A tap on the entry already picked only closes the picker in these cases: type
                // "1" with index_xz 0, type "2" with index_xz 1, and other types with index_xz 4.
                // Otherwise the tap does nothing.
                when (promoter_number_id) {
                    "1" -> {//省的选择
                        if (index_xz == 0) {//不进行数据请求
                            dialog2.visibility = View.GONE
                        }
                    }
                    "2" -> {//市
                        if (index_xz == 1) {
                            dialog2.visibility = View.GONE
                        }
                    }
                    else -> {//街道
                        if (index_xz == 4) {
                            dialog2.visibility = View.GONE
                        }
                    }
                }
            }
        }

        cancle2.onClick {
            dialog2.visibility = View.GONE
        }
        qd2.onClick {
            // Confirming the region dialog needs one name set per type: the province for "1", the
            // city for "2" and the town for the rest. Without it, the dialog stays open.
            when (promoter_number_id) {
                "1" -> {//省
                    if (province.isBlank()) {
                        Toast.makeText(this@PromoterActivity, "请选择地址", Toast.LENGTH_SHORT)
                                .show()
                        return@onClick
                    }
                    dialog2.visibility = View.GONE
                }
                "2" -> {//市
                    if (city.isBlank()) {
                        Toast.makeText(this@PromoterActivity, "请选择地址", Toast.LENGTH_SHORT)
                                .show()
                        return@onClick
                    }
                    dialog2.visibility = View.GONE
                }
                else -> {//街道
                    if (town.isBlank()) {
                        Toast.makeText(this@PromoterActivity, "请选择地址", Toast.LENGTH_SHORT)
                                .show()
                        return@onClick
                    }
                    dialog2.visibility = View.GONE
                }
            }
        }


        adapter.bindToRecyclerView(rv2)//申请类型列表
        // Only one type can be chosen. A tap on an unchosen type clears all the others, records
        // its id and label, and calls scall, because the region path depends on the type. A tap on
        // the chosen type clears the choice but leaves the region fields as they are.
        adapter.setOnItemClickListener { adapter, view, position ->//选择申请类型
            var bean = adapter.data[position] as SQBean
            if (bean.state == 0) {//点击没选过的 选中后重置其他申请类型 同时设置对应按钮信息
                list.forEach {//先解除全部选择
                    it.state = 0
                }
                list[position].state = 1
                promoter_number_id = list[position].id
                sqlx11.text = list[position].name + "荣誉推广员"
                scall()
            } else {//当前选中位置取消选中
                list[position].state = 0
                promoter_number_id = ""
                sqlx11.text = ""
            }
            adapter.notifyDataSetChanged()//刷新列表
        }
        // Loads the type list; the reply arrives in setData2.
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/UserShare/getPromoterNumList", params)

        // Checks fields in this order: type, work time, first group count, spare time, second
        // group count, province. The first empty field is reported and nothing is sent. Only the
        // province code is required here; city, district and town are sent as stored, which is
        // empty when not picked.
        commit.onClick {
            val time = time.text.toString()
            val num1 = num1.text.toString()
            val num2 = num2.text.toString()
            val sjs = sjs.text.toString()

            if (promoter_number_id.isBlank()) {
                Toast.makeText(this@PromoterActivity, "申请类型不能为空", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }

            if (time.isBlank()) {
                Toast.makeText(this@PromoterActivity, "输入平时工作时间", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }

            if (num1.isBlank()) {
                Toast.makeText(this@PromoterActivity, "微信群输入数量", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }

            if (sjs.isBlank()) {
                Toast.makeText(this@PromoterActivity, "输入时间数", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }

            if (num2.isBlank()) {
                Toast.makeText(this@PromoterActivity, "常联系微信群输入数量", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }

            if (province_code.isBlank()) {
                Toast.makeText(this@PromoterActivity, "请选择地区", Toast.LENGTH_SHORT)
                        .show()
                return@onClick
            }

            var params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("province_code", province_code)
            params.put("province", province)
            params.put("city_code", city_code)
            params.put("city", city)
            params.put("district_code", district_code)
            params.put("district", district)
            params.put("town_code", town_code)
            params.put("town", town)
            params.put("promoter_number_id", promoter_number_id)
            params.put("work_time", time)//平时工作时间
            params.put("wx_number", num1)//微信群输入数量
            params.put("wx_active_friend", num2)//常联系朋友微信群数量
            params.put("part_time", sjs)//空余时间数
            // The reply goes to setData, which closes the screen.
            mPresenter.getData("Api/UserShare/applyPromoter", params)
        }

    }

    /**
     * Resets the whole region picker to its start and loads the first level again. It runs
     * whenever a new type is chosen, since the depth of the path changes with the type.
     */
    private fun scall() {
        index_xz = 0
        index_xz2 = 0
        province_code = "" //行政区域编码省
        province = "" //行政区域名称省
        city_code = "" //行政区域编码市
        city = "" //行政区域名称市
        district_code = "" //行政区域编码区/县
        district = "" //行政区域名称区/县
        town_code = "" //行政区域编码乡/镇
        town = "" //行政区域名称乡/镇
        dianj = 0
        adr.text = ""

        city1.text = ""
        city1.setTextColor(Color.parseColor("#EC5D29"))
        city2.visibility = View.INVISIBLE
        city3.visibility = View.INVISIBLE
        city4.visibility = View.INVISIBLE

        parent_id = "1"
        parent_id1 = ""//全国
        parent_id2 = ""//省
        parent_id3 = ""//市
        parent_id4 = ""//县
        parent_idbd = parent_id1//记录当前状态
        // This second assignment is the one that takes effect, so the first level loads from
        // parent_id "1".
        parent_idbd = parent_id//记录当前状态
        getNet(parent_idbd)
        // Hides the places notice until getNet2 returns a count for a new area.
        me.visibility = View.GONE
        me.text = "该地区还剩0个名额！"
    }

    /**
     * Sets up the area field and the four level tabs, then loads the first region level.
     */
    override fun start() {
        adr.onClick {
            hideKeyboard(this@PromoterActivity)
            val sqlx = sqlx11.text.toString()
            if (sqlx.isBlank()) {
                Toast.makeText(this@PromoterActivity, "请选择申请类型", Toast.LENGTH_SHORT)
                    .show()
                return@onClick
            }
            // If the type's last level was already picked, the list of that level is reloaded
            // under the pick one level up, with dianj set, so the current choice shows marked. For
            // example, with type "2" the districts under parent_id2 load with parent_id3 marked.
            // Otherwise, the list loaded last is shown as it is.
            when (promoter_number_id) {
                "1" -> {//省
                    if (index_xz2 == 1) {
                        dianj = 1
                        parent_idbd = parent_id1
                        getNet(parent_idbd)
                    }
                }
                "2" -> {//市
                    if (index_xz2 == 2) {
                        dianj = 1
                        parent_idbd = parent_id2
                        getNet(parent_idbd)
                    }
                }
                else -> {//街道
                    if (index_xz2 == 3) {
                        dianj = 1
                        parent_idbd = parent_id3
                        getNet(parent_idbd)
                    }
                }
            }
            dialog2.visibility = View.VISIBLE
            dialog.visibility = View.GONE
        }
        // Each tab jumps back to its own level: index_xz and index_xz2 are set to it, and the list
        // under the pick one level up is reloaded with dianj 1, so the pick at this level is
        // marked. Deeper picks and codes are not cleared here.
        city1.onClick {
            dianj = 1
            city1.setTextColor(Color.parseColor("#EC5D29"))

            city2.setTextColor(Color.parseColor("#333333"))
            city3.setTextColor(Color.parseColor("#333333"))
            city4.setTextColor(Color.parseColor("#333333"))
            index_xz2 = 0
            index_xz = 0
            parent_idbd = parent_id//记录当前状态
            getNet(parent_idbd)
        }
        city2.onClick {
            dianj = 1
            city1.setTextColor(Color.parseColor("#333333"))
            city2.setTextColor(Color.parseColor("#EC5D29"))
            city3.setTextColor(Color.parseColor("#333333"))
            city4.setTextColor(Color.parseColor("#333333"))
            index_xz2 = 1
            index_xz = 1
            parent_idbd = parent_id1//记录当前状态
            getNet(parent_idbd)
        }
        city3.onClick {
            dianj = 1
            city1.setTextColor(Color.parseColor("#333333"))
            city2.setTextColor(Color.parseColor("#333333"))
            city3.setTextColor(Color.parseColor("#EC5D29"))
            city4.setTextColor(Color.parseColor("#333333"))
            index_xz2 = 2
            index_xz = 2
            parent_idbd = parent_id2//记录当前状态
            getNet(parent_idbd)
        }
        city4.onClick {
            dianj = 1
            city1.setTextColor(Color.parseColor("#333333"))
            city2.setTextColor(Color.parseColor("#333333"))
            city3.setTextColor(Color.parseColor("#333333"))
            city4.setTextColor(Color.parseColor("#EC5D29"))
            index_xz2 = 3
            index_xz = 3
            parent_idbd = parent_id3//记录当前状态
            getNet(parent_idbd)
        }
        // First list load. dianj starts at 0, so setData3 marks nothing.
        getNet(parent_id)
    }

    /**
     * Asks for the places left in the chosen area. It sends the codes down to the type's last
     * level, and only once that level's code is set. For example, type "2" sends the province,
     * city and district codes after a district is picked, and sends nothing before. The reply goes
     * to setData4.
     */
    private fun getNet2() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        when (promoter_number_id) {
            "1" -> {//省
                if (city_code.isNotBlank()) {//市是否已经选择
                    params.put("province_code", province_code)
                    params.put("city_code", city_code)
                    if (promoter_number_id.isNotBlank()) {
                        params.put("promoter_number_id", promoter_number_id)//申请类型
                    }
                    mPresenter.getData4("Api/UserShare/getPromoterNumber", params)
                }
            }
            "2" -> {//市
                if (district_code.isNotBlank()) {//县是否已经选择
                    params.put("province_code", province_code)
                    params.put("city_code", city_code)
                    params.put("district_code", district_code)
                    if (promoter_number_id.isNotBlank()) {
                        params.put("promoter_number_id", promoter_number_id)//申请类型
                    }
                    mPresenter.getData4("Api/UserShare/getPromoterNumber", params)
                }
            }
            else -> {//街道
                if (town_code.isNotBlank()) {//乡镇是否已经选择
                    params.put("province_code", province_code)
                    params.put("city_code", city_code)
                    params.put("district_code", district_code)
                    params.put("town_code", town_code)
                    if (promoter_number_id.isNotBlank()) {
                        params.put("promoter_number_id", promoter_number_id)//申请类型
                    }
                    mPresenter.getData4("Api/UserShare/getPromoterNumber", params)
                }
            }
        }

    }

    /**
     * Loads the child regions of the given parent id; the reply replaces the region list in
     * setData3.
     */
    private fun getNet(str: String) {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("parent_id", str)//请求上级地区id
        mPresenter.getData3("Api/Public/get_region", params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_promoter
    }

    /**
     * Pairs with the attachView call in the init block.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
