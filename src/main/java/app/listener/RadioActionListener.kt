package app.listener

import com.calteto.core.domain.Radio

interface RadioActionListener {

    fun onRadioClick(radio: Radio) {}

    /**
     * The only member with no default body; every implementer must handle removal.
     */
    fun onRadioRemove(radio: Radio)
}
