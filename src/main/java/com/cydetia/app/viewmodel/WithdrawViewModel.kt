package com.cydetia.app.viewmodel

import com.cydetia.app.base.viewmodel.BaseViewModel
import com.cydetia.app.network.repository.AccountRepository
import com.cydetia.app.network.repository.UserRepository

class WithdrawViewModel(val userRepository: UserRepository, val accountRepository: AccountRepository) : BaseViewModel()
