/*
 * Shows the options of one product filter group as a list of rows, each with a checkbox, radio
 * button or star rating, and records the user's selections in the FilterModel passed in. The group
 * is picked by matching selectType against the title of the brand, review, price, availability and
 * discount groups, and, when isDynamic is set, each dynamic filter entry. getItemCount and
 * onBindViewHolder test the groups in the same order, so the row count and the rows bound come
 * from the same list. A tap flips the row's selected flag in the model. For "Radiobutton" groups
 * it also clears the group's other rows, and it always asks FilterActivity to show its apply
 * button.
 */
package com.shopping.smartafro.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.R;
import com.shopping.smartafro.activity.FilterActivity;
import com.shopping.smartafro.model.FilterModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    /**
     * Activity used only to load the background drawables that mark selected review rows.
     */
    private Activity mContext;
    /**
     * Compared with each group's getTitle(); the group whose title equals it supplies the row
     * count and the rows bound.
     */
    String selectType;
    /**
     * Selection flags are set on the model's own Data objects and written back through its
     * getters, so any holder of the same FilterModel reads the user's choices from it.
     */
    FilterModel filterModel;
    ArrayList<HashMap<String, Object>> titleList;
    /**
     * Only when true are the entries of filterModel.getDynamicFilter() searched, in both
     * getItemCount and onBindViewHolder.
     */
    boolean isDynamic;

    /**
     * Keeps the references it is given, so later changes to filterModel by either side are shared.
     */
    public FilterAdapter(Activity context, FilterModel filterModel, ArrayList<HashMap<String, Object>> titleList, String selectType, boolean isDynamic) {
        mContext = context;
        this.selectType = selectType;
        this.filterModel = filterModel;
        this.titleList = titleList;
        this.isDynamic = isDynamic;
    }

    /**
     * Base holder type named in the adapter's generic signature. Every instance actually created
     * is a CategoryViewHolder, which is why onBindViewHolder can cast without a check.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View v) {
            super(v);
        }
    }

    /**
     * viewType is not consulted: every row inflates item_filter. attachToRoot is false because
     * RecyclerView adds the view to the parent itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new CategoryViewHolder(v);

    }

    /**
     * Posts notifyItemChanged to the current thread's looper with zero delay. The notification
     * therefore runs after the current message finishes instead of in the middle of it, for
     * example while RecyclerView is still laying out or scrolling.
     */
    public void notifyItem(final int position) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notifyItemChanged(position);
            }
        }, 0);
    }

    /**
     * Runs one block per group, in the same order as getItemCount. Each block binds only if its
     * group is non-null, has a non-empty data list and has a title equal to selectType. The blocks
     * are not chained with else, so if two groups shared that title, the later block would
     * overwrite the widgets and click listener set by the earlier one.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder1, final int position) {
        // Safe because onCreateViewHolder only ever returns CategoryViewHolder.
        final CategoryViewHolder holder = (CategoryViewHolder) holder1;
        try {
            // Getters are chained with && so a null group or data list stops the test before the
            // next call. An empty list also skips the block, since get(position) would have
            // nothing to return.
            if (filterModel.getBrandList() != null && filterModel.getBrandList().getData() != null && filterModel.getBrandList().getData().size() != 0) {
                if (filterModel.getBrandList().getTitle().equals(selectType)) {
                    // Only "Checkbox" and "Radiobutton" are handled. Any other value leaves both
                    // widgets' visibility and check state as the recycled holder last had them,
                    // while the listener below is still replaced.
                    final String optionType = filterModel.getBrandList().getOptionTypeName();
                    final FilterModel.BrandList.Data data = filterModel.getBrandList().getData().get(position);
                    // The control the group does not use is hidden, so a recycled row from the
                    // other mode never shows both widgets.
                    if (optionType.equals("Checkbox")) {
                        holder.chkBtn.setVisibility(View.VISIBLE);
                        holder.radioBtn.setVisibility(View.GONE);
                        holder.tvTitle.setText(data.getName());
                        if (data.isSelected()) {
                            holder.chkBtn.setChecked(true);
                        } else {
                            holder.chkBtn.setChecked(false);
                        }
                    } else if (optionType.equals("Radiobutton")) {
                        holder.chkBtn.setVisibility(View.GONE);
                        holder.radioBtn.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText(data.getName());
                        if (data.isSelected()) {
                            holder.radioBtn.setChecked(true);
                        } else {
                            holder.radioBtn.setChecked(false);
                        }
                    }

                    // The listener captures this bind's position and data. Each notifyItemChanged
                    // rebinds the row and installs a fresh listener with fresh captures.
                    holder.llMain.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onClick(View view) {
                            // Checkbox mode flips only the tapped row. The box is checked
                            // immediately and the row is then rebound from the model, so view and
                            // model agree.
                            if (optionType.equals("Checkbox")) {
                                if (data.isSelected()) {
                                    holder.chkBtn.setChecked(false);
                                    data.setSelected(false);
                                    filterModel.getBrandList().getData().set(position, data);
                                    notifyItemChanged(position);
                                } else {
                                    holder.chkBtn.setChecked(true);
                                    data.setSelected(true);
                                    filterModel.getBrandList().getData().set(position, data);
                                    notifyItemChanged(position);
                                }
                            } else if (optionType.equals("Radiobutton")) {
                                // Radio mode also flips the tapped row, so tapping the selected
                                // row deselects it and leaves the group with none selected.
                                if (data.isSelected()) {
                                    holder.radioBtn.setChecked(false);
                                    data.setSelected(false);
                                    filterModel.getBrandList().getData().set(position, data);
                                    notifyItemChanged(position);
                                } else {
                                    holder.radioBtn.setChecked(true);
                                    data.setSelected(true);
                                    filterModel.getBrandList().getData().set(position, data);
                                    notifyItemChanged(position);
                                }

                                // Clears every other row so at most one stays selected. Example
                                // with three rows, row 0 selected, user taps row 2: row 2 becomes
                                // selected, then j=0 and j=1 are cleared, and rows 2, 0 and 1 are
                                // each notified.
                                for (int j = 0; j < filterModel.getBrandList().getData().size(); j++) {
                                    if (position != j) {
                                        FilterModel.BrandList.Data data = filterModel.getBrandList().getData().get(j);
                                        data.setSelected(false);
                                        filterModel.getBrandList().getData().set(j, data);
                                        notifyItemChanged(j);
                                    }
                                }
                            }
                            // Reached after any tap in this group, whatever the option type. It
                            // goes through FilterActivity's static instance, so that activity must
                            // exist while this list is on screen.
                            FilterActivity.getInstance().visibleApplyButton();
                        }
                    });
                    // The same layout serves review rows, which show the rating bar, so non-review
                    // groups hide it on every bind.
                    holder.ratingStar.setVisibility(View.GONE);

                }
            }
            // Review rows show stars instead of a check control. Selection is shown by swapping
            // the row background.
            if (filterModel.getReview() != null && filterModel.getReview().getData() != null && filterModel.getReview().getData().size() != 0) {
                if (filterModel.getReview().getTitle().equals(selectType)) {
                    final String optionType = filterModel.getReview().getOptionTypeName();
                    // Values are in pixels, not dp. They are set only for review rows.
                    holder.llMain.setPadding(10, 10, 10, 10);
                    FilterModel.Review.Data data1 = filterModel.getReview().getData().get(position);
                    // The gray rounded background marks a selected rating and the edit-text style
                    // marks an unselected one. Both are set on every bind so recycled rows do not
                    // keep a stale look.
                    if (data1.isSelected()) {
                        holder.llMain.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_bg_gray));
                    } else {
                        holder.llMain.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_edittext));
                    }
                    // The "Radiobutton" and "Checkbox" branches render identically: both widgets
                    // hidden, and the bar given as many stars as getStar() returns. Example: a
                    // Data with star 4 shows four stars followed by "& Up".
                    if (optionType.equals("Radiobutton")) {
                        holder.chkBtn.setVisibility(View.GONE);
                        holder.radioBtn.setVisibility(View.GONE);
                        holder.ratingStar.setVisibility(View.VISIBLE);
                        holder.ratingStar.setNumStars(data1.getStar());
                        holder.tvTitle.setText("& Up");
                    }
                    if (optionType.equals("Checkbox")) {
                        data1 = filterModel.getReview().getData().get(position);
                        holder.chkBtn.setVisibility(View.GONE);
                        holder.radioBtn.setVisibility(View.GONE);
                        holder.ratingStar.setVisibility(View.VISIBLE);
                        holder.ratingStar.setNumStars(data1.getStar());
                        holder.tvTitle.setText("& Up");

                    }
                    // data1 is assigned again inside the Checkbox branch, so it is not effectively
                    // final and cannot be captured by the anonymous listener. This final copy is
                    // captured instead.
                    FilterModel.Review.Data finalData = data1;

                    holder.llMain.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onClick(View view) {
                            // Radio mode changes the tapped row's background at once and flips its
                            // flag, then clears every other review row. notifyDataSetChanged runs
                            // once at the end so every row redraws its background from the cleared
                            // flags.
                            if (optionType.equals("Radiobutton")) {
                                boolean b;
                                if (finalData.isSelected()) {
                                    holder.llMain.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_edittext));
                                    b = false;
                                } else {
                                    holder.llMain.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_bg_gray));
                                    b = true;
                                }
                                finalData.setSelected(b);
                                filterModel.getReview().getData().set(position, finalData);

                                for (int j = 0; j < filterModel.getReview().getData().size(); j++) {
                                    if (position != j) {
                                        FilterModel.Review.Data data = filterModel.getReview().getData().get(j);
                                        data.setSelected(false);
                                        filterModel.getReview().getData().set(j, data);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            // Checkbox mode changes only the tapped row, so only its position is
                            // notified.
                            if (optionType.equals("Checkbox")) {

                                boolean b;
                                if (finalData.isSelected()) {
                                    holder.llMain.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_edittext));
                                    b = false;
                                } else {
                                    holder.llMain.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_bg_gray));
                                    b = true;
                                }
                                finalData.setSelected(b);
                                filterModel.getReview().getData().set(position, finalData);
                                notifyItemChanged(position);

                            }
                            FilterActivity.getInstance().visibleApplyButton();
                        }
                    });
                }
            }
            // Price rows use getValue() as their text, while availability, discount and dynamic
            // rows use getLabel() and brand rows use getName().
            if (filterModel.getPrice() != null && filterModel.getPrice().getData() != null && filterModel.getPrice().getData().size() != 0) {
                if (filterModel.getPrice().getTitle().equals(selectType)) {
                    final String optionType = filterModel.getPrice().getOptionTypeName();
                    final FilterModel.Price.Data data1 = filterModel.getPrice().getData().get(position);
                    if (optionType.equals("Checkbox")) {
                        holder.chkBtn.setVisibility(View.VISIBLE);
                        holder.radioBtn.setVisibility(View.GONE);
                        holder.tvTitle.setText(data1.getValue());
                        if (data1.isSelected()) {
                            holder.chkBtn.setChecked(true);
                        } else {
                            holder.chkBtn.setChecked(false);
                        }
                    } else if (optionType.equals("Radiobutton")) {
                        holder.chkBtn.setVisibility(View.GONE);
                        holder.radioBtn.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText(data1.getValue());
                        if (data1.isSelected()) {
                            holder.radioBtn.setChecked(true);
                        } else {
                            holder.radioBtn.setChecked(false);
                        }
                    }
                    holder.ratingStar.setVisibility(View.GONE);
                    // Unlike the brand listener, this one does not touch the check widgets. The
                    // checked state changes only when notifyItemChanged rebinds the row from the
                    // flipped flag.
                    holder.llMain.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onClick(View view) {
                            if (optionType.equals("Checkbox")) {
                                if (data1.isSelected()) {
                                    data1.setSelected(false);
                                    filterModel.getPrice().getData().set(position, data1);
                                    notifyItemChanged(position);
                                } else {
                                    data1.setSelected(true);
                                    filterModel.getPrice().getData().set(position, data1);
                                    notifyItemChanged(position);
                                }
                            } else if (optionType.equals("Radiobutton")) {
                                if (data1.isSelected()) {
                                    data1.setSelected(false);
                                    filterModel.getPrice().getData().set(position, data1);
                                    notifyItemChanged(position);
                                } else {
                                    data1.setSelected(true);
                                    filterModel.getPrice().getData().set(position, data1);
                                    notifyItemChanged(position);
                                }

                                // Same single-selection rule as brands: every other price row is
                                // cleared and notified one at a time.
                                for (int j = 0; j < filterModel.getPrice().getData().size(); j++) {
                                    if (position != j) {
                                        FilterModel.Price.Data data = filterModel.getPrice().getData().get(j);
                                        data.setSelected(false);
                                        filterModel.getPrice().getData().set(j, data);
                                        notifyItemChanged(j);
                                    }
                                }
                            }
                            FilterActivity.getInstance().visibleApplyButton();
                        }
                    });

                }
            }
            // The null and empty checks are split across nested ifs here, but the conditions match
            // the single combined test used for brand, review and price.
            if (filterModel.getAvaibility() != null && filterModel.getAvaibility().getData() != null) {
                if (filterModel.getAvaibility().getData().size() != 0) {
                    if (filterModel.getAvaibility().getTitle().equals(selectType)) {
                        final String optionType = filterModel.getAvaibility().getOptionTypeName();
                        final FilterModel.Avaibility.Data data = filterModel.getAvaibility().getData().get(position);
                        if (optionType.equals("Checkbox")) {
                            holder.chkBtn.setVisibility(View.VISIBLE);
                            holder.radioBtn.setVisibility(View.GONE);
                            holder.tvTitle.setText(data.getLabel());
                            if (data.isSelected()) {
                                holder.chkBtn.setChecked(true);
                            } else {
                                holder.chkBtn.setChecked(false);
                            }
                        } else if (optionType.equals("Radiobutton")) {
                            holder.chkBtn.setVisibility(View.GONE);
                            holder.radioBtn.setVisibility(View.VISIBLE);
                            holder.tvTitle.setText(data.getLabel());
                            if (data.isSelected()) {
                                holder.radioBtn.setChecked(true);
                            } else {
                                holder.radioBtn.setChecked(false);
                            }
                        }

                        holder.ratingStar.setVisibility(View.GONE);

                        // Checkbox mode flips one row. Radio mode flips the tapped row and then
                        // clears the rest of the availability list. Each changed row is notified,
                        // and the apply button is shown afterwards.
                        holder.llMain.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onClick(View view) {

                                if (optionType.equals("Checkbox")) {
                                    if (data.isSelected()) {
                                        data.setSelected(false);
                                        filterModel.getAvaibility().getData().set(position, data);
                                        notifyItemChanged(position);
                                    } else {
                                        data.setSelected(true);
                                        filterModel.getAvaibility().getData().set(position, data);
                                        notifyItemChanged(position);
                                    }
                                } else if (optionType.equals("Radiobutton")) {
                                    if (data.isSelected()) {
                                        data.setSelected(false);
                                        filterModel.getAvaibility().getData().set(position, data);
                                        notifyItemChanged(position);
                                    } else {
                                        data.setSelected(true);
                                        filterModel.getAvaibility().getData().set(position, data);
                                        notifyItemChanged(position);
                                    }

                                    for (int j = 0; j < filterModel.getAvaibility().getData().size(); j++) {
                                        if (position != j) {
                                            FilterModel.Avaibility.Data data = filterModel.getAvaibility().getData().get(j);
                                            data.setSelected(false);
                                            filterModel.getAvaibility().getData().set(j, data);
                                            notifyItemChanged(j);
                                        }
                                    }
                                }
                                FilterActivity.getInstance().visibleApplyButton();
                            }
                        });


                    }
                }
            }
            // Binds discount rows the same way as availability rows, with getLabel() as the text.
            if (filterModel.getDiscount() != null && filterModel.getDiscount().getData() != null) {
                if (filterModel.getDiscount().getData().size() != 0) {
                    if (filterModel.getDiscount().getTitle().equals(selectType)) {
                        final String optionType = filterModel.getDiscount().getOptionTypeName();
                        final FilterModel.Discount.Data data = filterModel.getDiscount().getData().get(position);
                        if (optionType.equals("Checkbox")) {
                            holder.chkBtn.setVisibility(View.VISIBLE);
                            holder.radioBtn.setVisibility(View.GONE);
                            holder.tvTitle.setText(data.getLabel());
                            if (data.isSelected()) {
                                holder.chkBtn.setChecked(true);
                            } else {
                                holder.chkBtn.setChecked(false);
                            }
                        } else if (optionType.equals("Radiobutton")) {
                            holder.chkBtn.setVisibility(View.GONE);
                            holder.radioBtn.setVisibility(View.VISIBLE);
                            holder.tvTitle.setText(data.getLabel());
                            if (data.isSelected()) {
                                holder.radioBtn.setChecked(true);
                            } else {
                                holder.radioBtn.setChecked(false);
                            }
                        }
                        holder.llMain.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onClick(View view) {
                                if (optionType.equals("Checkbox")) {
                                    if (data.isSelected()) {
                                        data.setSelected(false);
                                        filterModel.getDiscount().getData().set(position, data);
                                        notifyItemChanged(position);
                                    } else {
                                        data.setSelected(true);
                                        filterModel.getDiscount().getData().set(position, data);
                                        notifyItemChanged(position);
                                    }
                                } else if (optionType.equals("Radiobutton")) {
                                    // In radio mode no per-row notification is sent while flags
                                    // change. The single notifyDataSetChanged after the loop
                                    // redraws the tapped row and all cleared rows together.
                                    if (data.isSelected()) {
                                        data.setSelected(false);
                                        filterModel.getDiscount().getData().set(position, data);

                                    } else {
                                        data.setSelected(true);
                                        filterModel.getDiscount().getData().set(position, data);
                                    }

                                    for (int j = 0; j < filterModel.getDiscount().getData().size(); j++) {
                                        if (position != j) {
                                            FilterModel.Discount.Data data = filterModel.getDiscount().getData().get(j);
                                            data.setSelected(false);
                                            filterModel.getDiscount().getData().set(j, data);
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                                FilterActivity.getInstance().visibleApplyButton();
                            }

                        });
                        // Hidden after the listener is attached. Order does not matter here, since
                        // neither step reads the other.
                        holder.ratingStar.setVisibility(View.GONE);

                    }
                }
            }
            // Dynamic entries form a list of groups. Each entry has its own title, option type and
            // data list, so the one to show is found by searching, not by a fixed getter.
            if (isDynamic) {
                ArrayList<FilterModel.DynamicFilter.DynamicData> dyanamicDataArrayList = filterModel.getDynamicFilter().getDyanamicDataArrayList();
                for (int i = 0; i < dyanamicDataArrayList.size(); i++) {
                    FilterModel.DynamicFilter.DynamicData dynamicData = dyanamicDataArrayList.get(i);
                    // Read before the title test, but used only for the entry that matches.
                    final String optionType = dynamicData.getOptionTypeName();
                    if (dynamicData.getTitle().equals(selectType)) {
                        // position indexes the matched entry's own data list, which is the same
                        // list getItemCount returned the size of.
                        final FilterModel.DynamicFilter.DynamicData.Data data1 = dynamicData.getData().get(position);
                        if (optionType.equals("Checkbox")) {
                            holder.chkBtn.setVisibility(View.VISIBLE);
                            holder.radioBtn.setVisibility(View.GONE);
                            holder.tvTitle.setText(data1.getLabel());
                            if (data1.isSelected()) {
                                holder.chkBtn.setChecked(true);
                            } else {
                                holder.chkBtn.setChecked(false);
                            }
                        } else if (optionType.equals("Radiobutton")) {
                            holder.chkBtn.setVisibility(View.GONE);
                            holder.radioBtn.setVisibility(View.VISIBLE);
                            holder.tvTitle.setText(data1.getLabel());
                            if (data1.isSelected()) {
                                holder.radioBtn.setChecked(true);
                            } else {
                                holder.radioBtn.setChecked(false);
                            }
                        }
                        holder.ratingStar.setVisibility(View.GONE);
                        // The loop variable i changes on each pass and cannot be captured. This
                        // copy lets the listener find the same entry again through filterModel.
                        final int passI = i;
                        holder.llMain.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onClick(View view) {

                                if (optionType.equals("Checkbox")) {
                                    if (data1.isSelected()) {
                                        data1.setSelected(false);
                                        dynamicData.getData().set(position, data1);
                                        // Hands the edited list back to the entry at passI, so the
                                        // model holds the new flag even when the list reached
                                        // through dynamicData is not the one the model keeps.
                                        filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).setData(dynamicData.getData());
                                        notifyItemChanged(position);
                                    } else {
                                        data1.setSelected(true);
                                        dynamicData.getData().set(position, data1);
                                        filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).setData(dynamicData.getData());
                                        notifyItemChanged(position);
                                    }
                                } else if (optionType.equals("Radiobutton")) {
                                    if (data1.isSelected()) {
                                        data1.setSelected(false);
                                        dynamicData.getData().set(position, data1);
                                        filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).setData(dynamicData.getData());
                                        notifyItemChanged(position);
                                    } else {
                                        data1.setSelected(true);
                                        dynamicData.getData().set(position, data1);
                                        filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).setData(dynamicData.getData());
                                        notifyItemChanged(position);
                                    }

                                    // Clears the other rows of the matched entry only. Other
                                    // dynamic entries keep their selections.
                                    for (int j = 0; j < filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).getData().size(); j++) {
                                        if (position != j) {
                                            FilterModel.DynamicFilter.DynamicData.Data data2 = filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).getData().get(j);
                                            data2.setSelected(false);
                                            filterModel.getDynamicFilter().getDyanamicDataArrayList().get(passI).getData().set(j, data2);
                                            notifyItemChanged(j);
                                        }
                                    }
                                }
                                FilterActivity.getInstance().visibleApplyButton();
                            }
                        });

                        // Stops at the first entry whose title matches, the same entry
                        // getItemCount counted, so later entries with the same title are never
                        // bound.
                        break;
                    }
                }

            }
        } catch (IndexOutOfBoundsException e) {
            // Thrown when position is past the end of the matched list. Binding of this row stops
            // there, later group blocks are skipped, and the holder keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Returns the data size of the first group, in bind order, whose title equals selectType.
     * Example: brands titled "Brand" with 6 entries and selectType "Brand" gives 6 without looking
     * at the other groups.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        // Unlike onBindViewHolder, these checks test only that the group is non-null before
        // reading its title and data size.
        if (filterModel.getBrandList() != null)
            if (filterModel.getBrandList().getTitle().equals(selectType)) {
                return filterModel.getBrandList().getData().size();
            }
        if (filterModel.getReview() != null)
            if (filterModel.getReview().getTitle().equals(selectType)) {
                return filterModel.getReview().getData().size();
            }
        if (filterModel.getPrice() != null)
            if (filterModel.getPrice().getTitle().equals(selectType)) {
                return filterModel.getPrice().getData().size();
            }
        if (filterModel.getAvaibility() != null)
            if (filterModel.getAvaibility().getTitle().equals(selectType)) {
                return filterModel.getAvaibility().getData().size();
            }
        if (filterModel.getDiscount() != null)
            if (filterModel.getDiscount().getTitle().equals(selectType)) {
                return filterModel.getDiscount().getData().size();
            }
        // Dynamic entries are counted only when isDynamic is set and the entry list is non-empty.
        // The first entry with a matching title gives the count.
        if (isDynamic) {
            if (filterModel.getDynamicFilter() != null) {
                if (filterModel.getDynamicFilter().getDyanamicDataArrayList().size() != 0) {
                    ArrayList<FilterModel.DynamicFilter.DynamicData> dyanamicDataArrayList = filterModel.getDynamicFilter().getDyanamicDataArrayList();
                    for (int i = 0; i < dyanamicDataArrayList.size(); i++) {
                        FilterModel.DynamicFilter.DynamicData dynamicData = dyanamicDataArrayList.get(i);
                        if (dynamicData.getTitle().equals(selectType)) {
                            return dynamicData.getData().size();
                        }
                    }

                }
            }
        }

        // count is never changed, so 0 is returned when no group's title matches. The list then
        // shows no rows and onBindViewHolder is never called.
        return count;
    }

    /**
     * Holds the row views that onBindViewHolder switches between: check box, radio button, rating
     * bar and title text inside the clickable llMain.
     */
    public class CategoryViewHolder extends MyViewHolder {

        RatingBar ratingStar;
        LinearLayout rlrdoCheck, llMain;
        RadioButton radioBtn;
        CheckBox chkBtn;
        TextView tvTitle;

        /**
         * The findViewById lookups run once per inflated row, so each bind reuses the stored
         * references instead of searching the view tree again.
         */
        public CategoryViewHolder(View v) {
            super(v);
            ratingStar = itemView.findViewById(R.id.ratingStar);
            rlrdoCheck = itemView.findViewById(R.id.rlrdoCheck);
            radioBtn = itemView.findViewById(R.id.radioBtn);
            chkBtn = itemView.findViewById(R.id.chkBtn);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }
}
