package com.cydetia.app.ui.task

/** The JS bridge "partyMethod" of the task page. */
class AndroidInterface(val fragment: TaskFragment)
