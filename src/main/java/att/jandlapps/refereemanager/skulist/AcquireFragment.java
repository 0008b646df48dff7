package att.jandlapps.refereemanager.skulist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.d_2;

import att.jandlapps.refereemanager.MainFragment;
import att.jandlapps.refereemanager.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;

import com.google.common.collect.ImmutableList;

import g6.r_2;

import i6.b_2;

import java.util.List;

public class AcquireFragment extends MainFragment {

	TextView premiumPrice;
	TextView elitePrice;
	Button premiumButton;
	Button eliteButton;
	private TextView statusText;
	private a_2 billingClient;
	private ProgressBar progressBar;

	private boolean isEliteUnlocked() {
		SharedPreferences prefs = d_2.b(getContext());
		return prefs.getBoolean("elite", false);
	}

	final boolean isPremiumUnlocked() {
		SharedPreferences prefs = d_2.b(getContext());
		return prefs.getBoolean("premium", false);
	}

	/*
	 * Purchases just queried
	 */
	private void handleQueriedPurchases(@NonNull com.android.billingclient.api.d_2 responseCode,
										List<Purchase> purchases) {
		if (responseCode.c() == 0) {
			for (Purchase purchase : purchases) {
				// 1: purchased
				if (purchase.c() == 1 && !purchase.g()) {
					processPurchase(purchase);
				}
			}
		}
	}

	private void handleProductDetails(ViewGroup rootView, View scrollViewChild, @NonNull com.android.billingclient.api.d_2 responseCode,
									  @NonNull h_2 productDetailsResult) {
		for (f_2 productDetail : productDetailsResult.a()) {
			if (productDetail.c().equals("premium_yearly")) {
				List<f_2.e_2> offers = productDetail.e();
				String logOffersSKUid0 = offers.get(0).a();
				Log.d("Profi_Offer", logOffersSKUid0);
				L0().runOnUiThread(new PremiumOfferUpdate(this, offers, productDetail, productDetailsResult, rootView, scrollViewChild));
			}
			if (productDetail.c().equals("elite_yearly")) {
				List<f_2.e_2> eOffers = productDetail.e();
				String logElitOffersSKUid0 = eOffers.get(0).a();
				Log.d("Elite_Offer", logElitOffersSKUid0);
				L0().runOnUiThread(new EliteOfferUpdate(this, eOffers, productDetail, productDetailsResult, rootView, scrollViewChild));
			}
		}
	}

	// called once a purchase has been acknowledged
	private void handlePurchaseResult(Purchase purchase, @NonNull com.android.billingclient.api.d_2 billingResult) {
		if (billingResult.c() == 0) {
			SharedPreferences prefs = d_2.b(getContext());
			if (purchase.b().contains("premium_yearly")) {
				L0().runOnUiThread(new PremiumUpgradeTask(this));
				prefs.edit().putBoolean("premium", true).apply();
				prefs.edit().putString("profi", g6.g_2
						.W(purchase.d(), 0, r_2
								.S7)
						.q(b_2
								.h("dd.MM.yyyy")))
						.apply();
			}
			if (purchase.b().contains("elite_yearly")) {
				L0().runOnUiThread(new EliteUpgradeTask(this));
				prefs.edit().putBoolean("elite", true).apply();
			}
		}
	}

	@Override
	public void P1(Bundle savedInstanceState) {
		super.P1(savedInstanceState);
		Y2(true);

		billingClient = a_2.c(getContext())
				.b(e_2.c()
						.b()
						.a())
				.c((billingResult, purchases) -> {
					if (billingResult.c() == 0 && purchases != null) {
						for (Purchase purchase : purchases) {
							processPurchase(purchase);
						}
					}
				})
				.a();
	}

	@Override
	public void S1(@NonNull Menu menu,
				   @NonNull MenuInflater inflater) {
		super.S1(menu, inflater);
		menu.findItem(R.id.action_exportPremium).setVisible(false);
	}

	@Override
	public View T1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.T1(inflater, container, savedInstanceState);
		o.a_2 asynchronousInflater = new o.a_2(getContext());

		asynchronousInflater.a(R.layout.options_premium,
				(ViewGroup) v,	new o.a_2.e_2() {

					@Override
					public void a(@NonNull View view, int resid,
								  ViewGroup parent) {
						statusText = view.findViewById(R.id.status_text_view);
						progressBar = view.findViewById(R.id.progress_bar);
						premiumPrice = view.findViewById(R.id.premium_price);
						elitePrice = view.findViewById(R.id.elite_price);
						premiumButton = view.findViewById(R.id.premium_button_get);
						eliteButton = view.findViewById(R.id.elite_button_get);

						updatePremiumButton(isPremiumUnlocked());
						updateEliteButton(isEliteUnlocked());
						TextView featuresText = view.findViewById(R.id.premium_features);
						featuresText.setText(
								androidx.core.text.b_2.a(
										r1(R.string.this_is_a_premium_app)
												.replace("\n", "<br />"),
										0
								));
						featuresText.setMovementMethod(LinkMovementMethod.getInstance());
						startBillingConnection(parent, view);
					}
				});

		if (savedInstanceState != null) {
			if (viewModel.getFragment().f() == null) {
				viewModel.setFragment(this);
			}
		}

		return v;
	}

	@Override
	public void k2() {
		super.k2();
		billingClient.e(x0.h_2.a().b("subs").a(),
				(billingResult, purchases) -> handleQueriedPurchases(billingResult, purchases));
	}

	final void updateEliteButton(boolean hasElite) {
		if (hasElite) {
			eliteButton.setText(R.string.abo_complete);
			eliteButton.setEnabled(false);
			eliteButton.setBackgroundColor(k1().
					getColor(R.color.ef_blue, L0().getTheme()));
			elitePrice.setTextColor(k1().getColor(R.color.ef_blue, L0().getTheme()));
		} else if (isPremiumUnlocked()) {
			eliteButton.setText(R.string.get_or_not);
			eliteButton.setBackgroundColor(k1().
					getColor(R.color.ef_gold, L0().getTheme()));
			elitePrice.setTextColor(k1().getColor(R.color.ef_gold, L0().getTheme()));
		} else if (!isPremiumUnlocked()) {
			eliteButton.setText(R.string.abo_disabled);
			eliteButton.setEnabled(false);
			eliteButton.setBackgroundColor(k1().
					getColor(R.color.ef_darkgray, L0().getTheme()));
			elitePrice.setTextColor(k1().getColor(R.color.ef_darkgray, L0().getTheme()));
		}
	}

	void startBillingConnection(ViewGroup rootView, View scrollViewChild) {
		billingClient.f(new x0.d_2() {
			@Override
			public void a(@NonNull com.android.billingclient.api.d_2 billingResult) {
				if (billingResult.c() == 0) {
					queryProductDetails(rootView, scrollViewChild);
				}
				if (billingResult.c() == 3) { // Error: Google Play Billing not available
					TextView featuresText = scrollViewChild.findViewById(R.id.premium_features);
					featuresText.setText(androidx.core.text.b_2.a(r1(R.string.billing_unavailable_text).replace("\n", "<br />"), 0));
					featuresText.setMovementMethod(LinkMovementMethod.getInstance());
					premiumPrice.setText("35 €");
					premiumButton.setOnClickListener(AcquireFragment.this::onPremiumClick);
					elitePrice.setText("35 €");
					eliteButton.setOnClickListener(AcquireFragment.this::onEliteClick);
					if (!isPremiumUnlocked()) {
						elitePrice.setTextColor(k1().getColor(R.color.ef_darkgray, L0().getTheme()));
						eliteButton.setEnabled(false);
						eliteButton.setBackgroundColor(k1().getColor(R.color.ef_darkgray, L0().getTheme()));
						eliteButton.setText(R.string.abo_disabled);
					}
					rootView.addView(scrollViewChild);
					viewModel.setState(2);
				}
			}

			@Override
			public void b() {
			}
		});
	}

	void launchPurchaseFlow(f_2 productDetail) {
		// An activity reference from which the billing flow will be launched.
		Activity activity = L0();

		// uses the offer token of the first offer
		ImmutableList productDetailsParamsList =
				ImmutableList.of(c_2.b_2.a().c(productDetail)
						.b(productDetail.e()
								.get(0)
								.a())
						.a());
		c_2 billingFlowParams = c_2.a().b(productDetailsParamsList).a();
		billingClient.b(activity, billingFlowParams);
	}

	void updatePremiumButton(boolean hasPremium) {
		if (hasPremium) {
			premiumButton.setText(R.string.abo_complete);
			premiumButton.setBackgroundColor(k1().
					getColor(R.color.ef_blue, L0().getTheme()));
			premiumPrice.setTextColor(k1().getColor(R.color.ef_blue, L0().getTheme()));
			premiumButton.setEnabled(false);
			eliteButton.setText(R.string.get_or_not);
			eliteButton.setBackgroundColor(k1().
					getColor(R.color.ef_gold, L0().getTheme()));
			elitePrice.setTextColor(k1().getColor(R.color.ef_gold, L0().getTheme()));
		} else {
			premiumButton.setText(R.string.get_or_not);
			premiumButton.setBackgroundColor(k1().
					getColor(R.color.ef_gold, L0().getTheme()));
			premiumPrice.setTextColor(k1().getColor(R.color.ef_gold, L0().getTheme()));
			eliteButton.setText(R.string.abo_disabled);
			eliteButton.setEnabled(false);
			eliteButton.setBackgroundColor(k1().
					getColor(R.color.ef_darkgray, L0().getTheme()));
			elitePrice.setTextColor(k1().getColor(R.color.ef_darkgray, L0().getTheme()));
		}
	}

	public void queryProductDetails(ViewGroup rootView, View scrollViewChild) {
		ImmutableList<g_2.b_2> productList =
				ImmutableList.of(
						g_2.b_2.a()
								.b("premium_yearly")
								.c("subs")
								.a(),
						g_2.b_2.a()
								.b("elite_yearly")
								.c("subs")
								.a()
				);
		g_2 params =
				g_2.a()
						.b(productList)
						.a();

		billingClient.d(params,
				(billingResult, productDetailsResult) -> {
					// Process the result.
					handleProductDetails(rootView, scrollViewChild, billingResult, productDetailsResult);
				}
		);
	}

	void processPurchase(Purchase purchase) {
		x0.a_2 acknowledgePurchaseParams =
				x0.a_2.b()
						.b(purchase
								.e())
						.a();
		billingClient.a(acknowledgePurchaseParams,
				billingResult -> handlePurchaseResult(purchase, billingResult));
	}

	// opens the subscription page in the browser
	private void onPremiumClick(View view) {
		Uri pURL = Uri.parse("https://www.app-vendor.example/referee-manager/#abos");
		Intent openLink = new Intent(Intent.ACTION_VIEW, pURL);
		i3(openLink);
	}

	// opens the subscription page in the browser
	private void onEliteClick(View view) {
		Uri eURL = Uri.parse("https://www.app-vendor.example/referee-manager/#abos");
		Intent openLink = new Intent(Intent.ACTION_VIEW, eURL);
		i3(openLink);
	}

	private static class PremiumUpgradeTask implements Runnable {
		final AcquireFragment fragment;

		PremiumUpgradeTask(AcquireFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			Toast.makeText(fragment.L0(), "Du bist jetzt ein Profi-User!", Toast.LENGTH_SHORT).show();
			fragment.updatePremiumButton(true);
		}
	}

	private static class EliteUpgradeTask implements Runnable {
		final AcquireFragment fragment;

		EliteUpgradeTask(AcquireFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			Toast.makeText(fragment.getContext(), "Du bist jetzt ein Elite-User!", Toast.LENGTH_SHORT).show();
			fragment.updateEliteButton(true);
		}
	}

	private static class PremiumOfferUpdate implements Runnable {
		final AcquireFragment fragment;
		final List<f_2.e_2> offers;
		final f_2 productDetail;
		final h_2 productDetailsResult;
		final ViewGroup container;
		final View view;

		PremiumOfferUpdate(AcquireFragment fragment,
						   List<f_2.e_2> offers,
						   f_2 productDetail,
						   h_2 productDetailsResult,
						   ViewGroup container,
						   View view) {
			this.fragment = fragment;
			this.offers = offers;
			this.productDetail = productDetail;
			this.productDetailsResult = productDetailsResult;
			this.container = container;
			this.view = view;
		}

		private void launchPurchase(f_2 productDetail, View view) {
			fragment.launchPurchaseFlow(productDetail);
		}

		@Override
		public void run() {
			fragment.premiumPrice.setText(offers.get(0).b().a().get(0).a());
			fragment.premiumButton.setOnClickListener(
					view -> launchPurchase(productDetail, view));
			// the view is shown once the last product has been processed
			if (productDetail == productDetailsResult.a().get(productDetailsResult.a().size() - 1)) {
				container.addView(view);
				fragment.viewModel.setState(2);
			}
		}
	}

	private static class EliteOfferUpdate implements Runnable {
		final AcquireFragment fragment;
		final List<f_2.e_2> offers;
		final f_2 productDetail;
		final h_2 productDetailsResult;
		final ViewGroup container;
		final View view;

		EliteOfferUpdate(AcquireFragment fragment,
						 List<f_2.e_2> offers,
						 f_2 productDetail,
						 h_2 productDetailsResult,
						 ViewGroup rootView,
						 View view) {
			this.fragment = fragment;
			this.offers = offers;
			this.productDetail = productDetail;
			this.productDetailsResult = productDetailsResult;
			this.container = rootView;
			this.view = view;
		}

		private void launchPurchase(f_2 productDetail, View view) {
			fragment.launchPurchaseFlow(productDetail);
		}

		@Override
		public void run() {
			fragment.elitePrice.setText(offers.get(0).b().a().get(0).a());
			fragment.eliteButton.setOnClickListener(
					view -> launchPurchase(productDetail, view));
			if (!fragment.isPremiumUnlocked()) {
				fragment.elitePrice.setTextColor(fragment.k1().getColor(R.color.ef_darkgray, fragment.L0().getTheme()));
				fragment.eliteButton.setEnabled(false);
				fragment.eliteButton.setBackgroundColor(fragment.k1().getColor(R.color.ef_darkgray, fragment.L0().getTheme()));
				fragment.eliteButton.setText(R.string.abo_disabled);
			}
			if (productDetail == productDetailsResult.a().get(productDetailsResult.a().size() - 1)) {
				container.addView(view);
				fragment.viewModel.setState(2);
			}
		}
	}
}
