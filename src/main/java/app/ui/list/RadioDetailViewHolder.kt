/*
 * Renders a detail row for a `ListItem`: title, optional description, image or letter avatar, and
 * the play count taken from the item's status. It also wires the menu button to a popup. Choosing
 * the remove action in that popup maps the item back with `RadioMapper` and passes it to the
 * `RadioActionListener` given at construction. The button does nothing until `bindRadio` has run,
 * because that is where its click listener is installed.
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
import entity.ActionStatusEntity
import model.ListItem
import app.databinding.DetailItemBinding
import app.mapper.RadioMapper

class RadioDetailViewHolder(
    private val binding: DetailItemBinding,
    private val radioActionListener: RadioActionListener
) : BindingViewHolder(binding) {
    private val iconSize =
        itemView.context.resources.getDimension(DimenResources.itemImageSize).toInt()

    private fun showMenu(holder: RadioDetailViewHolder, item: ListItem, v: View) {
        val popup = PopupMenu(holder.binding.root.context, v)
        popup.menuInflater.inflate(MenuResources.detailItemMenu, popup.menu)
        popup.setOnMenuItemClickListener { menuItem: MenuItem ->
            onMenuItemClick(item, holder, menuItem)
        }
        popup.show()
    }

    /**
     * Only the detail-menu action triggers removal; the listener decides what removal means, and
     * this holder does not change its own view.
     */
    private fun onMenuItemClick(
        item: ListItem,
        holder: RadioDetailViewHolder,
        menuItem: MenuItem
    ): Boolean {
        if (menuItem.itemId == IdResources.detailMenuAction) {
            holder.radioActionListener.onRadioRemove(RadioMapper.toRadio(item))
        }
        // Returning `true` reports every click as handled, including items whose id does not match
        // the action.
        return true
    }

    override fun bind(item: Any) {
        bindRadio(item as ListItem)
    }

    /**
     * Each call replaces the menu button's listener, so a recycled holder always acts on the item
     * it was bound to most recently.
     */
    fun bindRadio(item: ListItem) {
        binding.title.text = item.info.name
        RadioItemBinder.bindDescription(item, binding.description)
        RadioItemBinder.bindImage(item, iconSize, binding.image, binding.imageText)
        val status: ActionStatusEntity? = item.status
        // With no status the field is cleared.
        binding.count.text = status?.playCount?.toString()

        // listeners
        binding.menuButton.setOnClickListener { v: View -> showMenu(this, item, v) }
    }
}
