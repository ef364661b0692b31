/*
 * Fills a CustomRadioGroup with one styled radio button per DataItem. Each button is tagged with
 * its item, and the button whose item id matches the selection is checked. The row container is
 * attached once, after all buttons are added.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.content.Context;
import android.widget.RadioButton;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.ui.view.CustomRadioGroup;

import java.util.List;

public class RadioGroupHelper {

    private static RadioButton createRadioButton(Context context, String text){
        RadioButton radioButton = new RadioButton(context);
        radioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.selector_radio_btn));
        radioButton.setTextColor(0xFF555555);
        radioButton.setTextSize(16);
        radioButton.setText(text);
        return radioButton;
    }

    public static void fillRadioGroup(CustomRadioGroup radioGroup, List<DataItem> data, DataItem selected){
        // Old buttons are cleared first, so with null data the group is left empty and no row
        // container is attached.
        radioGroup.removeAllViews();
        if(data != null){
            for(DataItem item : data){
                RadioButton btn = createRadioButton(radioGroup.getContext(), item.getName());
                btn.setTag(item);
                // Matching is by id rather than by reference, so a selected item from another list
                // still checks its button; a null selection leaves every button unchecked.
                boolean select = (selected != null) && selected.getId().equals(item.getId());
                radioGroup.addButton(btn, select);
            }
            radioGroup.attachRowContainer();
        }
    }
}
