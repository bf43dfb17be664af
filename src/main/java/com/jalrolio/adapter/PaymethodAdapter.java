/*
 * Shows payment methods as list rows, each with the method's name and an icon chosen by the start
 * of its pay code. Layouts, view ids and drawables are all looked up by name through
 * AppConfig.resourceId. The looked-up child views are kept in an Item holder stored as the row's
 * tag, so a recycled row skips the lookups. The adapter keeps the list reference it was given, so
 * the count and the contents follow that list.
 */
package com.jalrolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.PayData;

import java.util.List;

public class PaymethodAdapter extends BaseAdapter {
	private Context context;
	private List<PayData> list;

public PaymethodAdapter(Context context, List<PayData> list) {
	super();
	this.context = context;
	this.list = list;
}

@Override
public int getCount() {
	// The list must not be null; a null list passed to the constructor fails here.
	return list.size();
}

@Override
public Object getItem(int position) {
	return null;
}

@Override
public long getItemId(int position) {
	return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	Item item;
    // Only a fresh row is inflated and searched for its children; a recycled convertView already
    // carries its Item holder in its tag.
    if (convertView == null) {
        convertView=LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"jalrolio_payitem", "layout"), null);
        item=new Item();
        item.payimge=(ImageView)convertView.findViewById(AppConfig.resourceId(context,"payimage", "id"));
        item.payname=(TextView)convertView.findViewById(AppConfig.resourceId(context,"payname", "id"));
        item.payl = (LinearLayout) convertView.findViewById(AppConfig.resourceId(context,"payli", "id"));
        convertView.setTag(item);
    } else{
        item=(Item) convertView.getTag();
    }
    PayData pd=list.get(position);
    // Appending an empty string turns a null name into the text "null" instead of passing null to
    // setText.
    item.payname.setText(pd.getPayname()+"");
    item.payl.setBackgroundResource(0);// a recycled row may still hold the platform background
    
    // The prefixes are tested in order and the first match wins, so "wechat_h5" gets the wechat
    // icon. Union and credit codes reuse the deposit drawable, while a code matching no prefix
    // gets jalrolio_credit. A null pay code throws here.
    if(pd.getPaychar().startsWith("alipay")){
       item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_alipay", "drawable"));	
    }else if(pd.getPaychar().startsWith("wechat")){
    	item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_wechat", "drawable"));
    }else if(pd.getPaychar().startsWith("deposit")){
    	item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_deposit", "drawable"));
    }else if(pd.getPaychar().startsWith("union")){
    	item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_deposit", "drawable"));
    }else if(pd.getPaychar().startsWith("credit")){
    	item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_deposit", "drawable"));
    }else if(pd.getPaychar().startsWith("platform")){
    	// Only platform rows set a row background, which is why every row clears its background
    	// above.
    	item.payl.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_pyb", "drawable"));
    	item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_ptb", "drawable"));
    }else{
    	item.payimge.setBackgroundResource(AppConfig.resourceId(context,"jalrolio_credit", "drawable"));
    }

    return convertView;
}


 class Item {
	private ImageView payimge;
	private TextView payname;
	private LinearLayout payl;
}

}
