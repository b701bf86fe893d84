package y2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for the Google Mobile Ads SDK (not served):  the banner view. It loads no ad: it takes the size it is given and shows a grey box. */
public final class h extends View {
	public String adUnitId;
	public g adSize;
	public f_2 request;

	public h(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(g adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	/** Loads an ad: records the request. */
	public void a(f_2 request) {
		this.request = request;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.a * density), Math.round(adSize.b * density));
	}
}
