package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

/**
 * Puts the collection list and its edit bar (select-all box and delete button) into the
 * activity's fields. unbind() clears them and may be called only once.
 */
public class MyCollectionActivity_ViewBinding implements Unbinder {
    private MyCollectionActivity target;

    @UiThread
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
        this.target = target;

        // Throws if an id is missing from the layout or holds another view type.
        target.tv_mc_del = Utils.findRequiredViewAsType(source, R.id.tv_mc_del, "field 'tv_mc_del'", TextView.class);
        target.cb_mc_select_all = Utils.findRequiredViewAsType(source, R.id.cb_mc_select_all, "field 'cb_mc_select_all'", CheckBox.class);
        target.rv_mc_list = Utils.findRequiredViewAsType(source, R.id.rv_mc_list, "field 'rv_mc_list'", RecyclerView.class);
        target.rl_mc_edit = Utils.findRequiredViewAsType(source, R.id.rl_mc_edit, "field 'rl_mc_edit'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyCollectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_mc_del = null;
        target.cb_mc_select_all = null;
        target.rv_mc_list = null;
        target.rl_mc_edit = null;
    }
}
