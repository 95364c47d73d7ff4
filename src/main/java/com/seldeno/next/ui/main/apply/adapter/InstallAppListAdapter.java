/*
 * Binds each AppInformation row into the item layout: version and first-install date with fixed
 * labels, name, icon, and a system-app marker. The type passed at construction decides whether the
 * uninstall button appears and sends its clicks to the adapter's child-click listener.
 */
package com.seldeno.next.ui.main.apply.adapter;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.apply.bean.AppInformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class InstallAppListAdapter extends BaseQuickAdapter<AppInformation,BaseViewHolder> {

    private int type ;

    public InstallAppListAdapter(int type){
        super(R.layout.item_app_information_layout, null);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInformation item) {

        helper.setText(R.id.tv_install_edition,"应用版本："+item.getVersionName());
        helper.setText(R.id.tv_install_time,"安装时间："+item.getFirstInstallTime());
        helper.setText(R.id.tv_app_name,""+item.getName());

        helper.setImageDrawable(R.id.im_app_icon,item.getIcon());

        helper.setGone(R.id.tv_system,item.isSystem());

        // setGone(id, true) makes the view visible, so only type 1 shows and wires the uninstall
        // button; other types hide it.
        if (type == 1){
            helper.setGone(R.id.btn_uninstall_app,true);
            helper.addOnClickListener(R.id.btn_uninstall_app);
        }else {
            helper.setGone(R.id.btn_uninstall_app,false);
        }

    }
}
