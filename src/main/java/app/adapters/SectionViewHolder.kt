/*
 * Binds one card section: the optional header and its accessory first, then the section's items
 * into a shared pair of cards. The left card uses the locked style and the right card the unlocked
 * style. bindSection walks the items in order, and each item rewrites the same views, until the
 * first locked item shows the left card and stops the loop. Color strings from the model are
 * parsed with Color.parseColor and handed to LayoutDecorator and ViewStyler. Card clicks and cta
 * footer clicks go to the ItemActionListener.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.adapters.ViewStyler
import app.databinding.CardItemBinding2
import bot.touchkin.model.AccessoryView
import bot.touchkin.model.Header
import bot.touchkin.model.Item
import bot.touchkin.model.Progress
import bot.touchkin.model.Section
import bot.touchkin.utils.LayoutDecorator
import androidx.recyclerview.widget.RecyclerView

class SectionViewHolder(private val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both card click paths report the item through onItemClicked2, and the clicked view is not
     * used.
     */
    private fun onItemClick(itemClick: ItemActionListener, item: Item, view: View) {
        itemClick.onItemClicked2(item)
    }
    private fun onLockedClick(itemClick: ItemActionListener, item: Item, view: View) {
       itemClick.onItemClicked2(item)
    }
    /**
     * A null toolpack id or action is passed on as an empty string.
     */
    private fun onAccessoryClick(itemClick: ItemActionListener, item: AccessoryView, view: View) {
        itemClick.onAction(item.toolpackId?:"",item.action?:"")
    }
    private fun bindAccessory(accessory: AccessoryView, itemClick: ItemActionListener) {

        // Only the "counter" and "cta" card types change the views. Any other type, or an empty
        // one, leaves the header rows as they were.
        if( !TextUtils.isEmpty(accessory?.cardType)){
            if("counter" == accessory.cardType){
                val context = binding.root.context
                binding.footerView.visibility = View.GONE
                binding.rowThree.visibility = View.VISIBLE
                binding.detailView.text = accessory.title
                binding.detailView.setTextColor(Color.parseColor(accessory.titleColor))
                // Old dots are removed first, so rebinding a recycled holder does not append a
                // second row of dots.
                binding.rowTwo.removeAllViews()

                // Draws one dot per unit of totalCount. With totalCount 5 and completedCount 2,
                // dots 0 and 1 use filledColor and dots 2 to 4 use unfilledColor. Both counts and
                // both colors must be non-null here, or the !! throws.
                for (i in 0 until accessory.totalCount!!) {
                    val dot = View(context)

                    // 33x33 px dot with 6 px side margins
                    val params = LinearLayout.LayoutParams(33, 33,1.0f)
                    params.setMargins(6, 0, 6, 0)
                    dot.layoutParams = params

                    // Circular shape (like a small drawable)
                    val color = if (i < accessory.completedCount!!) accessory.filledColor!! else accessory.unfilledColor!!
                    dot.background = makeDotDrawable(color)
                    binding.rowTwo.addView(dot)
                }
            }else if("cta" == accessory.cardType){
                binding.rowThree.visibility = View.GONE
                binding.footerView.visibility = View.VISIBLE
                binding.footerView.text = accessory.title
                binding.footerView.setTextColor(Color.parseColor(accessory.titleColor))
                binding.footerView.setOnClickListener { view -> onAccessoryClick(itemClick, accessory, view) }
            }
        }
    }

    /**
     * Builds an oval filled with the parsed color. A string Color.parseColor cannot read, such as
     * "red-ish", throws IllegalArgumentException.
     */
    fun makeDotDrawable(color: String): GradientDrawable {

        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(Color.parseColor(color))
        return shape
    }
    fun bindSection(section: Section, itemCLick: ItemActionListener, header: Header?, progress: Progress?) {

        // Sets the top margin to 14 dp converted to pixels for the device density, for example 28
        // px at density 2.0. The params are then reassigned so the layout picks up the change.
        val params = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                binding.root.context.resources.displayMetrics
        ).toInt()
        binding.contentLayout.layoutParams = params

        if (header != null) {
            binding.setHeader(header)
            // The accessory is bound only when a header is given, so with no header the header
            // rows keep their earlier state.
            if (header.accessoryView != null) bindAccessory(header.accessoryView!!, itemCLick)
        }

        // section.items must be non-null, and an empty list leaves both cards as they were.
        val items = section.items!!

        for (item in items) {

            val isLocked= item?.isLocked ?: false
            if (isLocked){
                // Missing shadow fields fall back to opacity 0.25, offsets 0 and radius 8, and the
                // right card uses the same defaults.
                if (item.shadow != null) LayoutDecorator. applyShadow(
                        binding.leftCard,Color.parseColor(item.shadow?.color),item.shadow?.opacity ?: 0.25f
                        , item.shadow?.x ?: 0, item.shadow?.y ?: 0, item.shadow?.radius ?: 8f)


                binding.rightCard.visibility = View.GONE
                binding.leftCard.visibility = View.VISIBLE
                // The locked overlay supplies the label, a top-to-bottom gradient plus a
                // background image on leftImage, and its icon on rightImage.
                binding.leftLabel.text = item.lockedOverlay?.title ?: ""
                binding.leftCard.setOnClickListener { view -> onLockedClick(itemCLick, item, view) }
                ViewStyler.setTopBottomGradient(binding.leftImage,item.lockedOverlay?.background?.gradient?.colors)
                ViewStyler.loadImage(binding.leftImage, item.lockedOverlay?.background?.imageUrl)
                ViewStyler.loadImage(binding.rightImage, item.lockedOverlay?.icon)
                // A locked item ends the binding of the section
                return
            }
            else{
                binding.leftCard.visibility = View.GONE
                binding.rightCard.visibility = View.VISIBLE
                binding.rightCard.setOnClickListener { view -> onItemClick(itemCLick, item, view) }



                // Each border color string is parsed into an int in the same order, so ["#FF0000",
                // "#0000FF"] becomes a two-entry array. The array is applied with the item's
                // border width, which must be non-null, and the value 24.
                if(item?.border?.colors!=null){
                    val boarderColor= item?.border?.colors!!
                    val size=boarderColor.size
                    val gradientStroke= IntArray(size)
                    var counter = 0
                    for(color in boarderColor){
                        gradientStroke[counter] =Color.parseColor(color)
                        counter +=1
                    }
                    LayoutDecorator.applyBorder(binding.rightCard,
                            gradientStroke,
                            item.border?.width!!,24,binding.root.context)
                }


                if(item?.shadow!=null) LayoutDecorator.applyShadow(
                        binding.rightCard,Color.parseColor(item.shadow?.color),
                        item.shadow?.opacity ?: 0.25f
                        , item.shadow?.x ?: 0, item.shadow?.y ?: 0, item.shadow?.radius ?: 8f)
                // Tag views are hidden when the item has no tag, so a recycled holder does not
                // keep an earlier item's tag.
                if(item.leftTag!=null){
                    var leftTag= item.leftTag
                    binding.subtitleView.visibility= View.VISIBLE
                    binding.subtitleView.text= leftTag?.title?:""
                    binding.subtitleView.setTextColor(Color.parseColor(leftTag?.titleColor?:"#000000"))
                    // A missing title color falls back to black. A solid tag background also needs
                    // the tag's opacity to be set, while a gradient is drawn vertically. Both tag
                    // backgrounds use radius 80.
                    if(leftTag?.background?.type.equals("solid"))
                        ViewStyler. setRoundedColorWithAlpha(
                                binding.subtitleView,
                                leftTag?.background?.solidColor?: "#000000"
                                ,80f, leftTag?.background?.opacity!!)
                    else if(leftTag?.background?.type.equals("gradient"))
                        ViewStyler. setGradientByDirection(binding.subtitleView,
                                leftTag?.background?.gradient?.colors,"vertical",
                                80f)
                } else {
                    binding.subtitleView.visibility = View.GONE
                }

                binding.badgeView.text = item.title
                if(item.rightTag!= null){
                    val rightTag= item.rightTag
                    binding.captionView.visibility= View.VISIBLE
                    binding.captionView.text= rightTag?.title?:""
                    binding.captionView.setTextColor(Color.parseColor(rightTag?.titleColor?:"#000000"))
                    // A solid right tag, unlike the left one, ignores opacity.
                    if(rightTag?.background?.type.equals("solid"))
                        ViewStyler. setRoundedColor(binding.captionView,
                                rightTag?.background?.solidColor?: "#000000",
                                80f)
                    else if(rightTag?.background?.type.equals("gradient"))
                        ViewStyler. setGradientByDirection(binding.captionView,
                                rightTag?.background?.gradient?.colors,"vertical",
                                80f)
                } else {
                    binding.captionView.visibility = View.GONE
                }

                // The card background is applied only for a non-empty type, and a solid fill
                // defaults to black. A gradient needs non-null colors and uses the model's
                // orientation. Both fills use radius 99.
                if(item?.background!=null && !item.background?.type.isNullOrEmpty())  {
                    if(item.background?.type== "solid") ViewStyler. setRoundedColor(binding.rightCard,
                            item.background?.solidColor?: "#000000",
                            99f)
                    else if(item.background?.type=="gradient" && item.background?.gradient!=null && item.background?.gradient?.colors!=null)
                        ViewStyler. setGradientByDirection(binding.rightCard,
                                item.background?.gradient?.colors,item?.background?.gradient?.orientation,
                                99f)
                }


                binding.item = item
            }







        }
    }


}
