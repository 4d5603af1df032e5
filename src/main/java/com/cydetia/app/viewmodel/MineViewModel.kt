/*
 * Sends UserRepository requests through requestAsync and passes each result to then, which takes a
 * success block and a failure block. Profile info, paged profit and cash-out records are stored in
 * LiveData fields for observers to read. Binding, tab config, cash-out and the sensitive check
 * hand their results to caller callbacks instead. Only binding and cash-out show failures, as a
 * toast; the other requests ignore them.
 */
package com.cydetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cydetia.app.base.config.EEUIConfig
import com.cydetia.app.base.model.CashOutDTO
import com.cydetia.app.base.model.Pages
import com.cydetia.app.base.model.ProfitBean
import com.cydetia.app.base.network.requestAsync
import com.cydetia.app.base.network.then
import com.cydetia.app.base.viewmodel.BaseViewModel
import com.cydetia.app.model.SettleReq
import com.cydetia.app.model.TabItem
import com.cydetia.app.model.UserInfo
import com.cydetia.app.network.repository.UserRepository
import com.blankj.utilcode.util.ToastUtils

class MineViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    /**
     * Set by profit before its request starts, so it holds the last page requested, not the last
     * page loaded.
     */
    var mCurrentPageId: Int = 1
    var user = MutableLiveData<UserInfo>()
    var profitList = MutableLiveData<Pages<ProfitBean>>()
    fun info() {
        requestAsync {
            userRepository.info()
        }.then({
            // The coin count is saved only when both the response and its goldCoin are non-null;
            // otherwise the stored value stays unchanged.
            it?.goldCoin?.let { it1 ->
                EEUIConfig.saveCoin(
                    it1.toInt()
                )
            }

            // This is set even when the response is null, so observers may receive null.
            user.value = it
        }) {
        }
    }

    fun binding(code: String, onSuccess: suspend (Void?) -> Unit) {
        requestAsync {
            userRepository.binding(code)
        }.then(onSuccess) {
            ToastUtils.showShort(it)
        }
    }

    fun tabConfig(onSuccess: suspend (List<TabItem>?) -> Unit) {
        requestAsync {
            userRepository.tabConfig()
        }.then(onSuccess) {
        }
    }

    var records = MutableLiveData<List<CashOutDTO>>()

    fun profit(currentPage: Int, type: Int) {
        mCurrentPageId = currentPage
        requestAsync {
            // The page size is fixed at 30 items.
            userRepository.profit(currentPage, 30, type)
        }.then({
            profitList.value = it
        }) {
        }
    }

    fun record() {
        requestAsync {
            userRepository.record()
        }.then({

            records.value = it
        }) {

        }
    }

    fun cashout(amount: Int, userName: String, onSuccess: suspend (Void?) -> Unit) {
        requestAsync {
            userRepository.cashout(amount, userName)

        }.then(onSuccess) {
            ToastUtils.showShort(it)
        }
    }

    /**
     * Both the result and any failure are discarded.
     */
    fun settle(req: SettleReq) {
        requestAsync {
            userRepository.settle(req)

        }.then({}) {
        }
    }

    fun sensitive(onSuccess: suspend (Boolean?) -> Unit) {
        requestAsync {
            userRepository.sensitive()
        }.then(onSuccess) {
        }
    }
}
