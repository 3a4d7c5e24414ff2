/*
 * Fragment that shows fragment_sort and attaches a SortPresenter as its SortContract.View in
 * initView, detaching it in onDestroy; its data callbacks and lazyLoad are empty.
 */
package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.SortBean
import com.zaltetia.yx.bean.SortBean2
import com.zaltetia.yx.mvp.contract.SortContract
import com.zaltetia.yx.mvp.presenter.SortPresenter
import java.util.ArrayList

class PromoteFragment : BaseFragment(), SortContract.View {

    /**
     * Built on first access; requireActivity throws if the fragment is not attached then.
     */
    private val mPresenter: SortPresenter by lazy {
        SortPresenter(requireActivity())
    }
    override fun setData(info: ArrayList<SortBean>) {

    }

    override fun setData2(info: SortBean2) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sort
    }

    override fun lazyLoad() {

    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }
}
