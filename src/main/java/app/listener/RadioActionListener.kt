package app.listener

import com.calteto.core.domain.Radio

interface RadioActionListener {

    fun onRadioRemove(radio: Radio) {}

    /**
     * The only member with no default body; every implementer must handle a tap on a row.
     */
    fun onRadioClick(radio: Radio)
}
