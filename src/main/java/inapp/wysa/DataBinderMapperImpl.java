/*
 * Maps the five in-app layout resources to their generated binding classes for the data binding
 * library. A layout resource id is first translated through a static SparseIntArray into a small
 * internal code, and the root view's tag must then equal the expected layout tag string before the
 * matching binding is constructed. getLayoutId performs the reverse lookup from tag string to
 * resource id. collectDependencies hands the framework two further mappers to consult alongside
 * this one.
 */
package inapp.wysa;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import inapp.databinding.InAppBannerBindingImpl;
import inapp.databinding.InAppButtonCardBindingImpl;
import inapp.databinding.InAppButtonLayoutBindingImpl;
import inapp.databinding.InAppButtonTextBindingImpl;
import inapp.databinding.InAppCardBindingImpl;

import java.util.ArrayList;
import java.util.List;

import bot.touchkin.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_INAPPDIALOGFRAGMENT = 1;

  private static final int LAYOUT_INAPPSTICKYDIALOG = 2;

  private static final int LAYOUT_ITEMBUTTON = 3;

  private static final int LAYOUT_ITEMBUTTONBOARDER = 4;

  private static final int LAYOUT_ITEMBUTTONPLANE = 5;

  /**
   * Resource id to internal code table, filled once in the static block. Codes start at 1 because
   * SparseIntArray.get returns 0 for an absent key, and the binders read 0 as a layout this mapper
   * does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_app_dialog_fragment, LAYOUT_INAPPDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_app_sticky_dialog, LAYOUT_INAPPSTICKYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button, LAYOUT_ITEMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button_boarder, LAYOUT_ITEMBUTTONBOARDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button_plane, LAYOUT_ITEMBUTTONPLANE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id not in the table yields 0, skips the tag check and the switch, and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view has no tag fails with a RuntimeException instead of returning
      // null; a tag that differs from the expected string fails with IllegalArgumentException
      // naming the received tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_INAPPDIALOGFRAGMENT: {
          // The binding class names do not follow the layout names: in_app_dialog_fragment builds
          // InAppBannerBindingImpl, in_app_sticky_dialog builds InAppCardBindingImpl, and so on
          // down the switch.
          if("layout/in_app_dialog_fragment_0".equals(tag)) {
            return new InAppBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_app_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INAPPSTICKYDIALOG: {
          if("layout/in_app_sticky_dialog_0".equals(tag)) {
            return new InAppCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_app_sticky_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUTTON: {
          if("layout/item_button_0".equals(tag)) {
            return new InAppButtonCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUTTONBOARDER: {
          if("layout/item_button_boarder_0".equals(tag)) {
            return new InAppButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_button_boarder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUTTONPLANE: {
          if("layout/item_button_plane_0".equals(tag)) {
            return new InAppButtonTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_button_plane is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-view variant: null or empty input returns null, and no case here builds a binding from
    // several views, so after the tag check on the first view every path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the lookup table: the tag layout/item_button_0 returns R.layout.item_button,
    // while a null or unrecognised tag returns 0.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/in_app_dialog_fragment_0": return R.layout.in_app_dialog_fragment;
      case "layout/in_app_sticky_dialog_0": return R.layout.in_app_sticky_dialog;
      case "layout/item_button_0": return R.layout.item_button;
      case "layout/item_button_boarder_0": return R.layout.item_button_boarder;
      case "layout/item_button_plane_0": return R.layout.item_button_plane;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only binding id 0 has a name here, _all; every other id returns null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity matches the two mappers added: the library base-adapter mapper and the base.wysa
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new base.wysa.DataBinderMapperImpl());
    return result;
  }
}
