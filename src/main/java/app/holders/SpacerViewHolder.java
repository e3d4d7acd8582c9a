package app.holders;

import android.view.View;

public class SpacerViewHolder extends BaseViewHolder {

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }
}
