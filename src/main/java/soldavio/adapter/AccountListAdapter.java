/*
 * Adapts the caller's UserInfo list, showing each entry's userName in a plain TextView. It holds
 * the list by reference, so changes to it appear after notifyDataSetChanged(). Item ids are simply
 * the positions.
 */
package soldavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import soldavio.user.UserInfo;

/**
 * Rows of the saved accounts on the login page: one user name per row.
 */
public class AccountListAdapter extends BaseAdapter {
    public final Context context;
    public final List<UserInfo> accounts;

    public AccountListAdapter(Context context, List<UserInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise it builds a new one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 10 dp to pixels. For example, density 2.0 gives 20 px of padding on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(accounts.get(position).userName);
        return textView;
    }
}
