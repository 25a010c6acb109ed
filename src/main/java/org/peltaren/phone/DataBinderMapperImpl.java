/*
 * Maps this module's layout resources to their data binding classes for the androidx data binding
 * runtime. A layout id is first translated through layoutIds into a small local constant.
 * getDataBinder then switches on that constant, checks the root view's tag string and builds the
 * matching binding, so a layout must appear in layoutIds, in the switch and in LayoutTagLookup to
 * work end to end. collectDependencies adds the base adapter mapper and the core module's mapper
 * for layouts this class does not know. BindingNameLookup turns numeric binding ids into property
 * names for convertBrIdToString.
 */
package org.peltaren.phone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.peltaren.phone.databinding.FragmentAgreementBindingImpl;
import org.peltaren.phone.databinding.FragmentDashboardBindingImpl;
import org.peltaren.phone.databinding.InspectionSpecsBindingImpl;
import org.peltaren.phone.databinding.FragmentInspectionSummaryBinding;
import org.peltaren.phone.databinding.LoginBindingImpl;
import org.peltaren.phone.databinding.MeasurementOrderBindingImpl;
import org.peltaren.phone.databinding.RowInspectionSectionBindingImpl;
import org.peltaren.phone.databinding.RowMeasureOrderAddressBindingImpl;
import org.peltaren.phone.databinding.PaymentInfoBindingImpl;
import org.peltaren.phone.databinding.MeasureOrderPropertyBindingImpl;
import org.peltaren.phone.databinding.RowMeasureOrderRecipientBindingImpl;
import org.peltaren.phone.databinding.MeasureOrderFormBinding;
import org.peltaren.phone.databinding.RowSectionPhotoBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout constants run from 1 to 13. None may be 0, because SparseIntArray.get returns
   * 0 for a missing key and getDataBinder treats 0 as a layout this module does not list.
   */
  private static final int LAYOUT_FRAGMENT_AGREEMENT = 1;

  private static final int LAYOUT_FRAGMENT_DASHBOARD = 2;

  private static final int LAYOUT_FRAGMENT_HOMEOWNER_INFO = 3;

  private static final int LAYOUT_FRAGMENT_INSPECTION_SPECS = 4;

  private static final int LAYOUT_FRAGMENT_LOGIN = 5;

  private static final int LAYOUT_FRAGMENT_MEASUREMENT_ORDER = 6;

  private static final int LAYOUT_ROW_INSPECTION_SECTION = 7;

  private static final int LAYOUT_ROW_MEASURE_ORDER_ADDRESS = 8;

  private static final int LAYOUT_ROW_MEASURE_ORDER_PAYMENT = 9;

  private static final int LAYOUT_ROW_MEASURE_ORDER_PAYMENT_INFO = 10;

  private static final int LAYOUT_ROW_MEASURE_ORDER_PROPERTY = 11;

  private static final int LAYOUT_ROW_MEASURE_ORDER_RECIPIENT = 12;

  private static final int LAYOUT_ROW_SECTION_PHOTO = 13;

  /**
   * Keyed by R.layout id, with the local constant as value; the capacity of 13 matches the
   * thirteen entries put in below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(13);

  static {
    // A layout left out here is never bound by this mapper, even if the switch in getDataBinder
    // has a case for it.
    layoutIds.put(R.layout.fragment_agreement, LAYOUT_FRAGMENT_AGREEMENT);
    layoutIds.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENT_DASHBOARD);
    layoutIds.put(R.layout.fragment_homeowner_info, LAYOUT_FRAGMENT_HOMEOWNER_INFO);
    layoutIds.put(R.layout.fragment_inspection_specs, LAYOUT_FRAGMENT_INSPECTION_SPECS);
    layoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENT_LOGIN);
    layoutIds.put(R.layout.fragment_measurement_order, LAYOUT_FRAGMENT_MEASUREMENT_ORDER);
    layoutIds.put(R.layout.row_inspection_section, LAYOUT_ROW_INSPECTION_SECTION);
    layoutIds.put(R.layout.row_measure_order_address, LAYOUT_ROW_MEASURE_ORDER_ADDRESS);
    layoutIds.put(R.layout.row_measure_order_payment, LAYOUT_ROW_MEASURE_ORDER_PAYMENT);
    layoutIds.put(R.layout.row_measure_order_payment_info, LAYOUT_ROW_MEASURE_ORDER_PAYMENT_INFO);
    layoutIds.put(R.layout.row_measure_order_property, LAYOUT_ROW_MEASURE_ORDER_PROPERTY);
    layoutIds.put(R.layout.row_measure_order_recipient, LAYOUT_ROW_MEASURE_ORDER_RECIPIENT);
    layoutIds.put(R.layout.row_section_photo, LAYOUT_ROW_SECTION_PHOTO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 fits the two mappers added; returning them lets the data binding runtime
    // register them alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new org.peltaren.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // An unknown id gives null, since SparseArray.get returns null for a missing key; for example,
    // 62 gives viewModel and 0 gives _all.
    return BindingNameLookup.idToName.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.fragment_login maps to 5, which selects the LAYOUT_FRAGMENT_LOGIN case;
    // that case accepts only the tag layout/fragment_login_0 and returns a LoginBindingImpl.
    int localizedLayoutId = layoutIds.get(layoutId);
    // A result of 0 means the layout is not listed here, so the method falls through to null
    // without touching the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this case fails
      // hard instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exactly one expected string, so a tag from another layout
      // or variant throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENT_AGREEMENT: {
          if("layout/fragment_agreement_0".equals(tag)) {
            return new FragmentAgreementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_DASHBOARD: {
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_HOMEOWNER_INFO: {
          if("layout/fragment_homeowner_info_0".equals(tag)) {
            return new InspectionSpecsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_homeowner_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_INSPECTION_SPECS: {
          if("layout/fragment_inspection_specs_0".equals(tag)) {
            return new FragmentInspectionSummaryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspection_specs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_LOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_MEASUREMENT_ORDER: {
          if("layout/fragment_measurement_order_0".equals(tag)) {
            return new MeasurementOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_INSPECTION_SECTION: {
          if("layout/row_inspection_section_0".equals(tag)) {
            return new RowInspectionSectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_inspection_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_MEASURE_ORDER_ADDRESS: {
          if("layout/row_measure_order_address_0".equals(tag)) {
            return new RowMeasureOrderAddressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_measure_order_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_MEASURE_ORDER_PAYMENT: {
          if("layout/row_measure_order_payment_0".equals(tag)) {
            return new PaymentInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_measure_order_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_MEASURE_ORDER_PAYMENT_INFO: {
          if("layout/row_measure_order_payment_info_0".equals(tag)) {
            return new MeasureOrderPropertyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_measure_order_payment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_MEASURE_ORDER_PROPERTY: {
          if("layout/row_measure_order_property_0".equals(tag)) {
            return new RowMeasureOrderRecipientBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_measure_order_property is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_MEASURE_ORDER_RECIPIENT: {
          if("layout/row_measure_order_recipient_0".equals(tag)) {
            return new MeasureOrderFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_measure_order_recipient is invalid. Received: " + tag);
        }
        case  LAYOUT_ROW_SECTION_PHOTO: {
          if("layout/row_section_photo_0".equals(tag)) {
            return new RowSectionPhotoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_section_photo is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside layoutIds; every listed layout either returns a binding or
    // throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so index 0 exists below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first root's tag is checked. No case here builds a binding from several roots, so
    // every path that does not throw returns null.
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
    // Null and unknown tags both give 0, the same not-found value that getDataBinder relies on.
    if (tag == null) {
      return 0;
    }
    // Example: layout/row_section_photo_0 gives R.layout.row_section_photo; the Integer is unboxed
    // only after the null check.
    Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the reverse of the tag strings checked in getDataBinder, one entry per layout in
   * layoutIds; as a nested class it is initialized only when getLayoutId first uses it.
   */
  private static class LayoutTagLookup {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(13);

    static {
      // Each string must equal the one that its layout's case in getDataBinder compares, or
      // getLayoutId and getDataBinder disagree about that layout.
      tagToLayoutId.put("layout/fragment_agreement_0", R.layout.fragment_agreement);
      tagToLayoutId.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      tagToLayoutId.put("layout/fragment_homeowner_info_0", R.layout.fragment_homeowner_info);
      tagToLayoutId.put("layout/fragment_inspection_specs_0", R.layout.fragment_inspection_specs);
      tagToLayoutId.put("layout/fragment_login_0", R.layout.fragment_login);
      tagToLayoutId.put("layout/fragment_measurement_order_0", R.layout.fragment_measurement_order);
      tagToLayoutId.put("layout/row_inspection_section_0", R.layout.row_inspection_section);
      tagToLayoutId.put("layout/row_measure_order_address_0", R.layout.row_measure_order_address);
      tagToLayoutId.put("layout/row_measure_order_payment_0", R.layout.row_measure_order_payment);
      tagToLayoutId.put("layout/row_measure_order_payment_info_0", R.layout.row_measure_order_payment_info);
      tagToLayoutId.put("layout/row_measure_order_property_0", R.layout.row_measure_order_property);
      tagToLayoutId.put("layout/row_measure_order_recipient_0", R.layout.row_measure_order_recipient);
      tagToLayoutId.put("layout/row_section_photo_0", R.layout.row_section_photo);
    }
  }

  /**
   * Initialized only on the first convertBrIdToString call, because a nested class loads when
   * first used. Keys 0 to 65 are dense, hence the capacity of 66; each value is the property name
   * for that binding id.
   */
  private static class BindingNameLookup {
    static final SparseArray<String> idToName = new SparseArray<String>(66);

    static {
      // Id 0 maps to _all, the data binding entry that stands for every property at once rather
      // than a single field.
      idToName.put(0, "_all");
      idToName.put(1, "buildingNotes");
      idToName.put(2, "canExecute");
      idToName.put(3, "canSignInWithBiometric");
      idToName.put(4, "cardAddress");
      idToName.put(5, "cardCity");
      idToName.put(6, "cardCountry");
      idToName.put(7, "cardCvc");
      idToName.put(8, "cardFirstName");
      idToName.put(9, "cardInfoReady");
      idToName.put(10, "cardLastName");
      idToName.put(11, "cardMonth");
      idToName.put(12, "cardNumber");
      idToName.put(13, "cardState");
      idToName.put(14, "cardYear");
      idToName.put(15, "cardZip");
      idToName.put(16, "chosenCategory");
      idToName.put(17, "chosenMaterial");
      idToName.put(18, "chosenSource");
      idToName.put(19, "city");
      idToName.put(20, "condition");
      idToName.put(21, "country");
      idToName.put(22, "currentStep");
      idToName.put(23, "detectedAddress");
      idToName.put(24, "direction");
      idToName.put(25, "expandCommand");
      idToName.put(26, "firstName");
      idToName.put(27, "frontPhoto");
      idToName.put(28, "history");
      idToName.put(29, "holder");
      idToName.put(30, "inspection");
      idToName.put(31, "isDataRemovingInProgress");
      idToName.put(32, "isInProgress");
      idToName.put(33, "isLastPage");
      idToName.put(34, "isOrderInProgress");
      idToName.put(35, "isResidential");
      idToName.put(36, "isSelected");
      idToName.put(37, "isSourcesInProgress");
      idToName.put(38, "lastName");
      idToName.put(39, "loadDescriptionCommand");
      idToName.put(40, "materials");
      idToName.put(41, "monthRepair");
      idToName.put(42, "other");
      idToName.put(43, "password");
      idToName.put(44, "paymentSources");
      idToName.put(45, "recipientLastName");
      idToName.put(46, "recipientMail");
      idToName.put(47, "recipientName");
      idToName.put(48, "recipientPhone");
      idToName.put(49, "recipientSecondPhone");
      idToName.put(50, "recommendations");
      idToName.put(51, "roofAge");
      idToName.put(52, "saveDescriptionCommand");
      idToName.put(53, "scope");
      idToName.put(54, "searchAddress");
      idToName.put(55, "section");
      idToName.put(56, "sectionPhoto");
      idToName.put(57, "showNewCardView");
      idToName.put(58, "state");
      idToName.put(59, "stories");
      idToName.put(60, "streetAddress");
      idToName.put(61, "userName");
      idToName.put(62, "viewModel");
      idToName.put(63, "work");
      idToName.put(64, "yearRepair");
      idToName.put(65, "zipCode");
    }
  }
}
