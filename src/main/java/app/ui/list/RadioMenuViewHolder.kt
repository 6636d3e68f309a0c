/*
 * Renders a large radio row with title, description and image, and a menu button that opens a
 * popup. The popup's remove action passes the item, converted by `RadioMapper`, to the
 * `RadioActionListener` given at construction. The click listener exists only after `bindRadio`
 * has run.
 */
package app.ui.list

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.listener.RadioActionListener
import app.ui.holder.BindingViewHolder
import res.DimenResources
import res.IdResources
import res.MenuResources
import model.ListItem
import app.databinding.RadioLargeBinding
import app.mapper.RadioMapper

class RadioMenuViewHolder(
    private val binding: RadioLargeBinding,
    private val radioActionListener: RadioActionListener
) : BindingViewHolder(binding) {
    private val iconSize = itemView.context.resources.getDimension(DimenResources.itemImageSize).toInt()

    private fun showMenu(holder: RadioMenuViewHolder, item: ListItem, v: View) {
        val popup = PopupMenu(holder.binding.root.context, v)
        popup.menuInflater.inflate(MenuResources.radioItemMenu, popup.menu)
        popup.setOnMenuItemClickListener { menuItem: MenuItem -> onMenuItemClick(item, holder, menuItem) }
        popup.show()
    }

    /**
     * Removal is requested only for `radioMenuAction`; returning `true` marks every menu click as
     * handled, including ones that match no action.
     */
    private fun onMenuItemClick(item: ListItem, holder: RadioMenuViewHolder, menuItem: MenuItem): Boolean {
        if (menuItem.itemId == IdResources.radioMenuAction) {
            holder.radioActionListener.onRadioRemove(RadioMapper.toRadio(item))
        }
        return true
    }

    /**
     * Casts without checking, so a non-`ListItem` argument throws `ClassCastException`.
     */
    override fun bind(item: Any) {
        bindRadio(item as ListItem)
    }

    /**
     * Rebinding replaces the button listener, so the popup always refers to the item bound most
     * recently.
     */
    fun bindRadio(item: ListItem) {
        binding.title.text = item.info.name
        RadioItemBinder.bindDescription(item, binding.description)
        RadioItemBinder.bindImage(item, iconSize, binding.image, binding.imageText)
        // listeners
        binding.menuButton.setOnClickListener { v: View -> showMenu(this, item, v) }
    }
}
