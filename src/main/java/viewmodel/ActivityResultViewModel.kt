package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Activity-scoped "recreate" result: true asks the screen to recreate itself, clearResult() answers it. */
@HiltViewModel
class ActivityResultViewModel @Inject constructor() : ViewModel() {
    private val result = MutableLiveData<Boolean>()

    fun resultLiveData(): LiveData<Boolean> = result

    fun clearResult() {
        result.value = false
    }
}
