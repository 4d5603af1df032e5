package com.cydetia.app.viewmodel

import com.cydetia.app.base.viewmodel.BaseViewModel
import com.cydetia.app.network.repository.UserRepository

class ListViewModel(val userRepository: UserRepository) : BaseViewModel()
