/*
 * Handles activity result 1001 when AppDataUtil holds a car_type_name, filling the screen from the
 * stored brand, series and type names. The type name goes into the item's own text view. A
 * digit-dot-digit displacement and MT or AT markers found in it then fill the displacement field
 * and check a gearbox radio button. Brand, series, displacement and gearbox words are joined into
 * the car title text. If no name can be read, a prompt string is shown instead.
 */
package com.oblalor.android.template.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ViewIds;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;

import java.util.regex.Pattern;

class UIItemCarTypeReceiver
  implements TemplateActivity.ActivityResultReceiver
{
  final UIItem uiItem;
  final View contentView;
  
  UIItemCarTypeReceiver(UIItem item, View view)
  {
    uiItem = item;
    contentView = view;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode == 1001) && (AppDataUtil.containsKey("car_type_name")))
    {
      String carType;
      try
      {
        // When the type name equals this literal, brand and series are joined instead, e.g. brand
        // "X" and series "Y" give "XY".
        if ("其他车型".equals(AppDataUtil.get("car_type_name", false).toString())) {
          carType = AppDataUtil.get("car_brand_name", false).toString() + AppDataUtil.get("car_series_name", false).toString();
        } else {
          carType = AppDataUtil.get("car_type_name", false).toString();
        }
      }
      catch (Exception e)
      {
        // Any exception while reading the names leaves carType empty, which sends control to the
        // prompt branch below.
        e.printStackTrace();
        carType = "";
      }
      if (!carType.equals(""))
      {
        ((TextView)contentView).setText(carType);
        // Matches a digit, a dot and a digit anywhere in the name, such as the 1.6 in a name
        // containing 1.6L.
        Pattern displacementPattern = Pattern.compile("\\d{1}\\.{1}\\d{1}");
        Pattern manualPattern = Pattern.compile("MT");
        Pattern automaticPattern = Pattern.compile("AT");
        RadioButton firstRadioButton = (RadioButton)TemplateManager.instance.getActivity().findViewById(ViewIds.gearbox_radio_first);
        RadioButton secondRadioButton = (RadioButton)TemplateManager.instance.getActivity().findViewById(ViewIds.gearbox_radio_second);
        // The substring is cut around the first dot in the name, not necessarily the matched one;
        // for "A 1.6 MT" the dot is at index 3, giving substring(2, 5) = "1.6".
        if (displacementPattern.matcher(carType).find())
        {
          ((TextView)TemplateManager.instance.getActivity().findViewById(ViewIds.displacement_text)).setText(carType.substring(carType.indexOf(".") - 1, carType.indexOf(".") + 2));
        }
        if (manualPattern.matcher(carType).find())
        {
          // The gearbox label may sit on either radio button, so each button's text is compared
          // before it is checked.
          if ("手动".equals(firstRadioButton.getText())) {
            firstRadioButton.setChecked(true);
          } else if ("手动".equals(secondRadioButton.getText())) {
            secondRadioButton.setChecked(true);
          }
        }
        if (automaticPattern.matcher(carType).find())
        {
          if ("自动".equals(firstRadioButton.getText())) {
            firstRadioButton.setChecked(true);
          } else if ("自动".equals(secondRadioButton.getText())) {
            secondRadioButton.setChecked(true);
          }
        }
        // The title starts from brand and series when present, adds the displacement with a unit
        // suffix, then the gearbox words; a name containing both MT and AT gets both.
        String title = "";
        if (AppDataUtil.containsKey("car_brand_name")) {
          title = AppDataUtil.get("car_brand_name", false).toString();
        }
        if (AppDataUtil.containsKey("car_series_name")) {
          title = title + AppDataUtil.get("car_series_name", false).toString();
        }
        if (displacementPattern.matcher(carType).find()) {
          title = title + carType.substring(carType.indexOf(".") - 1, carType.indexOf(".") + 2) + "升";
        }
        if (manualPattern.matcher(carType).find()) {
          title = title + "手动";
        }
        String fullTitle = automaticPattern.matcher(carType).find() ? title + "自动" : title;
        ((TextView)TemplateManager.instance.getActivity().findViewById(ViewIds.car_title_text)).setText(fullTitle);
      }
      else
      {
        ((TextView)contentView).setText("请选择品牌车型");
      }
    }
  }
}
