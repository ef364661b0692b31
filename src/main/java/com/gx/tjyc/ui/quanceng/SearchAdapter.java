/*
 * Feeds a RecyclerView with search results laid out as sections of header, item rows and, for long
 * mode 0 lists, a footer, in one of four modes chosen by searchType. getItemCount and
 * getItemViewType derive the same position layout from the sizes of users and customers, and
 * bindHolder inverts that layout to find which list element a position shows. onCreateViewHolder
 * hands each view type to createHolder, while bindHolder fills rows, colours the keyword match red
 * and routes taps to OnSearchListener. The lists and the keyword buffer are held by reference, so
 * their current contents are read each time a method runs.
 */
package com.gx.tjyc.ui.quanceng;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.quanceng.bean.Customer;
import com.gx.tjyc.ui.quanceng.bean.User;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    private Fragment fragment;
    /**
     * Held by reference and read at every bind, both for case-insensitive matching and for the
     * length of the highlight.
     */
    private StringBuffer keyword;
    private int searchType;//0 搜索全部   1搜索 录入人  2搜索企业  3展示 录入人所录入的企业
    /**
     * Shown in front of the customer header title in mode 3.
     */
    private String label;
    private List<User> users;
    private List<Customer> customers;
    private OnSearchListener listener;

    public SearchAdapter(Fragment fragment, StringBuffer keyword, int searchType, String label, List<User> users, List<Customer> customers, OnSearchListener listener) {
        super();
        this.fragment = fragment;
        this.keyword = keyword;
        this.searchType = searchType;
        this.label = label;
        this.users = users;
        this.customers = customers;
        this.listener = listener;
    }

    /**
     * ### 获取数量
     *
     * @return 返回数量
     */
    @Override
    public int getItemCount() {
        // Sums the rows of each shown section: one header plus the items, plus one footer when a
        // mode 0 list has five or more entries. With 6 users and 3 customers in mode 0 that is 6+2
        // plus 3+1, giving 12. A null or empty list adds no rows, not even its header.
        int i = 0;
        switch (searchType) {
            case 0:
                if (users != null) {
                    int size = users.size();
                    if (size >= 5) {
                        i = i + size + 2;
                    } else if (size > 0) {
                        i = i + size + 1;
                    }
                }
                if (customers != null) {
                    int size = customers.size();
                    if (size >= 5) {
                        i = i + size + 2;
                    } else if (size > 0) {
                        i = i + size + 1;
                    }
                }
                break;
            // Modes 1 to 3 show a single section made of a header and every list element, never a
            // footer.
            case 1:
                if (users != null && users.size() > 0) {
                    i = users.size() + 1;
                }
                break;
            case 2:
                if (customers != null && customers.size() > 0) {
                    i = customers.size() + 1;
                }
                break;
            case 3:
                if (customers != null && customers.size() > 0) {
                    i = customers.size() + 1;
                }
                break;
        }
        return i;
    }




    /**
     * 创建holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // Maps each view type from getItemViewType to a newly inflated holder; header and footer
        // text is fixed here through the holder constructors, not at bind time.
        BaseHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new SearchHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_search_header, parent, false),"录入人");
                break;
            case 1:
                holder = new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_user, parent, false));
                break;
            case 2:
                holder = new SearchFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_search_footer, parent, false),0);
                break;
            case 3:
                // The customer header title depends on the mode; getItemViewType never returns 3
                // in mode 1, so that mode has no branch here.
                switch (searchType) {
                    case 0:
                        holder = new SearchHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_search_header, parent, false),"圈层客户");
                        break;
                    case 2:
                        holder = new SearchHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_search_header, parent, false),"企业名称");
                        break;
                    case 3:
                        holder = new SearchHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_search_header, parent, false),label+"录入的企业");
                        break;
                }
                break;
            case 4:
                holder = new CustomerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_customer, parent, false));
                break;
            case 5:
                holder = new SearchFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan_search_footer, parent, false),1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder createHolder builds extends BaseHolder, so this cast holds.
        bindHolder((BaseHolder) holder, position);
    }

    /**
     * ### 绑定 holder
     *
     * @param holder
     * @param position
     */
    public void bindHolder(BaseHolder holder, int position) {
        // The view type is recomputed from the position and decides both the holder cast and which
        // list is read.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1://user
                // The first user sits at position 1, so it gets #f8f8f8 and the colours alternate
                // from there.
                if(position%2==0){
                    ((UserHolder) holder).itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }else{
                    ((UserHolder) holder).itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                }
                // Subtracting 1 skips the header at position 0; this works in modes 0 and 1
                // because the user section always starts at position 0.
                final User user = users.get(position - 1);
                String user_name = user.getUser_name();
                // Case-insensitive search for the first occurrence of the keyword; only that
                // occurrence is coloured, over as many characters as the keyword has.
                int indexOf = user_name.toLowerCase().indexOf(keyword.toString().toLowerCase());
                SpannableString spannableString = new SpannableString(user_name);
                if (indexOf != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(0xffff0000), indexOf, indexOf + keyword.length(), 0);
                }
                ((UserHolder) holder).mTvUserName.setText(spannableString);
                ((UserHolder) holder).mTvDepName.setText(user.getDep_name());
                ((UserHolder) holder).mTvUserCode.setText(user.getUser_code());
                ((UserHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    // Set on every bind so a recycled row reports the user it shows now.
                    @Override
                    public void onClick(View v) {
                        listener.onUserClick(user);
                    }
                });


                break;
            case 2://footer
                ((SearchFooterHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // View type 2 only appears after a mode 0 user list of five or more.
                        listener.onMoreUsersClick();
                    }
                });

                break;
            case 4://customer
                // size becomes the position of the first customer row. In mode 0 with 6 users it
                // is 6+3 = 9 (user header, six users, footer, customer header); with 3 users it is
                // 3+2 = 5; with no users, or in modes 2 and 3, only the customer header comes
                // first, giving 1.
                int size ;
                // Users are counted only in mode 0, the only mode that shows user rows together
                // with customer rows.
                int i1 = (searchType != 0 || users == null) ? 0 : users.size();
                if (i1 >= 5) {
                    size = i1+3;
                } else if (i1 > 0) {
                    size = i1+2;
                }else{
                    size = 1;
                }


                int i = position - size;
                // Skips binding for a position before the first customer row, which would give a
                // negative index.
                if (i >= 0) {

                    // Customer index 0 gets #f8f8f8, the same colour as the first user row, and
                    // the rows alternate from there.
                    if(i%2==0){
                        ((CustomerHolder) holder).itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    }else{
                        ((CustomerHolder) holder).itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    // getItemViewType returns 4 only for positions up to the customer header plus
                    // the list size, so i stays below customers.size().
                    final Customer customer = customers.get(i);
                    String name = customer.getName();
                    indexOf = name.toLowerCase().indexOf(keyword.toString().toLowerCase());
                    spannableString = new SpannableString(name);
                    if (indexOf != -1) {
                        spannableString.setSpan(new ForegroundColorSpan(0xffff0000), indexOf, indexOf + keyword.length(), 0);
                    }
                    ((CustomerHolder) holder).mTvName.setText(spannableString);

                    ((CustomerHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCustomerClick(customer);
                        }
                    });

                }


                break;
            case 5://footer
                ((SearchFooterHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // View type 5 only appears after a mode 0 customer list of five or more.
                        listener.onMoreCustomersClick();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * ### 获取布局类型   0 录入人  1录入人项  2录入人footer   3企业  4 企业项  5企业footer
     *
     * @param position 位置
     * @return 返回item_view_type
     */
    @Override
    public int getItemViewType(int position) {
        // Starts at 0, which is also what a position matching no section gets.
        int type = 0;
        switch (searchType) {
            case 0:


                // The user section is checked first; each break leaves the switch with the type
                // found.
                int users1 = 0;
                if (users != null) {
                    users1 = users.size();
                    if (users1 > 0) {
                        if (position == 0) {
                            type = 0;
                            break;
                        } else if (position <= users1) {
                            type = 1;
                            break;
                        } else if (position == users1 + 1 && users1 >= 5) {
                            type = 2;
                            break;
                        }
                    }
                }

                // Turns the user count into that section's row count (header, items, and a footer
                // only for five or more), which is the position of the customer header.
                if (users1 >= 5) {
                    users1 = users1 + 2;
                } else if (users1 > 0) {
                    users1 = users1 + 1;
                }else{
                    users1 = 0;
                }


                if (customers != null) {
                    int customers1 = customers.size();
                    if (customers1 > 0) {
                        // With 6 users and 5 customers the customer header sits at 8, customers
                        // fill 9 to 13 and the footer is at 14.
                        if (position == users1) {
                            type = 3;
                            break;
                        } else if (position <= users1+customers1) {
                            type = 4;
                            break;
                        } else if (position == users1 + customers1 + 1 && customers1 >= 5) {
                            type = 5;
                            break;
                        }
                    }
                }


                break;
            case 1:
                // With no footer in this mode, every position after the header at 0 is an item.
                if (users != null && users.size() > 0) {
                    if (position == 0) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                }
                break;

            // Modes 2 and 3 have the same layout; only the header title chosen in createHolder
            // differs.
            case 2:
                if (customers != null && customers.size() > 0) {
                    if (position == 0) {
                        type = 3;
                    } else {
                        type = 4;
                    }
                }
                break;
            case 3:
                if (customers != null && customers.size() > 0) {
                    if (position == 0) {
                        type = 3;
                    } else {
                        type = 4;
                    }
                }
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createHolder(viewGroup,viewType);
    }


    /**
     * Receives taps from bindHolder: a user or customer row passes the element it shows, and each
     * footer asks for more of its own section.
     */
    public interface OnSearchListener {
        void onUserClick(User user);

        void onMoreUsersClick();

        void onCustomerClick(Customer customer);

        void onMoreCustomersClick();
    }

    public static class UserHolder extends BaseHolder {
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.tv_dep_name)
        TextView mTvDepName;
        @Bind(R.id.tv_user_code)
        TextView mTvUserCode;

        public UserHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class CustomerHolder extends BaseHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;

        public CustomerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The title is set once at creation, so a recycled header keeps the title of the view type it
     * was made for.
     */
    public static class SearchHeaderHolder extends BaseHolder {
        @Bind(R.id.tv_header)
        TextView mTvHeader;

        public SearchHeaderHolder(View view,String header) {
            super(view);
            ButterKnife.bind(this, view);
            mTvHeader.setText(header);
        }
    }

    public static class SearchFooterHolder extends BaseHolder {
        @Bind(R.id.tv_footer)
        TextView mTvFooter;

        /**
         * type 0 gives the user footer text and any other value the customer footer text;
         * createHolder passes 0 for view type 2 and 1 for view type 5.
         */
        public SearchFooterHolder(View view,int type) {
            super(view);
            ButterKnife.bind(this, view);
            if(type==0){
                mTvFooter.setText("查看更多录入人");
            }else{
                mTvFooter.setText("查看更多企业");
            }
        }
    }

    /**
     * Common base that lets createHolder and bindHolder handle every row kind through one type.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }
}
