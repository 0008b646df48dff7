/*
 * Shows the two yearly subscription products, lets the user buy them through Google Play Billing,
 * and records which ones are unlocked under the "premium" and "elite" keys of the default
 * SharedPreferences. onCreate builds the billing client. onCreateView inflates the layout
 * asynchronously, and once it is ready it binds the views, sets the button states from the stored
 * flags and connects to billing. A successful connection queries both products' details and posts
 * runnables that fill in prices and click handlers on the UI thread. A purchase, whether new from
 * the listener or found unacknowledged in onResume, is acknowledged, and only a successful
 * acknowledgement sets the stored flags and updates the buttons. The inflated view is added to the
 * screen only after the last product's details are applied, or on the fallback path when billing
 * is unavailable.
 */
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
import androidx.preference.PreferenceManager;

import att.jandlapps.refereemanager.MainFragment;
import att.jandlapps.refereemanager.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import com.google.common.collect.ImmutableList;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.List;

public class AcquireFragment extends MainFragment {

	/**
	 * Package-private so the static nested runnables can set prices and listeners; they stay null
	 * until the async inflation finishes.
	 */
	TextView premiumPrice;
	TextView elitePrice;
	Button premiumButton;
	Button eliteButton;
	private TextView statusText;
	private BillingClient billingClient;
	private ProgressBar progressBar;

	/**
	 * The flag is written only by handlePurchaseResult, after a successful acknowledgement.
	 */
	private boolean isEliteUnlocked() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		return prefs.getBoolean("elite", false);
	}

	final boolean isPremiumUnlocked() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		return prefs.getBoolean("premium", false);
	}

	/*
	 * Purchases just queried
	 */
	private void handleQueriedPurchases(@NonNull BillingResult responseCode,
										List<Purchase> purchases) {
		// Response code 0 is OK; on any other code the list is ignored.
		if (responseCode.getResponseCode() == 0) {
			for (Purchase purchase : purchases) {
				// 1: purchased
				if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
					processPurchase(purchase);
				}
			}
		}
	}

	private void handleProductDetails(ViewGroup rootView, View scrollViewChild, @NonNull BillingResult responseCode,
									  @NonNull QueryProductDetailsResult productDetailsResult) {
		// Each known product posts its own runnable; ids other than the two handled here are
		// ignored.
		for (ProductDetails productDetail : productDetailsResult.getProductDetailsList()) {
			if (productDetail.getProductId().equals("premium_yearly")) {
				List<ProductDetails.SubscriptionOfferDetails> offers = productDetail.getSubscriptionOfferDetails();
				// Reads the first offer, so the product must have at least one subscription offer.
				String logOffersSKUid0 = offers.get(0).getOfferToken();
				Log.d("Profi_Offer", logOffersSKUid0);
				getActivity().runOnUiThread(new PremiumOfferUpdate(this, offers, productDetail, productDetailsResult, rootView, scrollViewChild));
			}
			if (productDetail.getProductId().equals("elite_yearly")) {
				List<ProductDetails.SubscriptionOfferDetails> eOffers = productDetail.getSubscriptionOfferDetails();
				String logElitOffersSKUid0 = eOffers.get(0).getOfferToken();
				Log.d("Elite_Offer", logElitOffersSKUid0);
				getActivity().runOnUiThread(new EliteOfferUpdate(this, eOffers, productDetail, productDetailsResult, rootView, scrollViewChild));
			}
		}
	}

	// called once a purchase has been acknowledged
	private void handlePurchaseResult(Purchase purchase, @NonNull BillingResult billingResult) {
		// The flags are set only when the acknowledgement succeeds.
		if (billingResult.getResponseCode() == 0) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			if (purchase.getProducts().contains("premium_yearly")) {
				getActivity().runOnUiThread(new PremiumUpgradeTask(this));
				// Separate edit().apply() calls each write asynchronously.
				prefs.edit().putBoolean("premium", true).apply();
				// Purchase time is in milliseconds while ofEpochSecond takes seconds, hence the
				// division by 1000; the day is taken in UTC, so near midnight it can differ from
				// the local date.
				prefs.edit().putString("profi", LocalDateTime
						.ofEpochSecond(purchase.getPurchaseTime() / 1000, 0, ZoneOffset
								.UTC)
						.format(DateTimeFormatter
								.ofPattern("dd.MM.yyyy")))
						.apply();
			}
			if (purchase.getProducts().contains("elite_yearly")) {
				getActivity().runOnUiThread(new EliteUpgradeTask(this));
				prefs.edit().putBoolean("elite", true).apply();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Pending purchases are enabled only for one-time products.
		billingClient = BillingClient.newBuilder(getContext())
				.enablePendingPurchases(PendingPurchasesParams.newBuilder()
						.enableOneTimeProducts()
						.build())
				.setListener((billingResult, purchases) -> {
					// Every purchase the listener reports goes to acknowledgement, whatever its
					// state.
					if (billingResult.getResponseCode() == 0 && purchases != null) {
						for (Purchase purchase : purchases) {
							processPurchase(purchase);
						}
					}
				})
				.build();
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu,
				   @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The export action stays hidden while this screen is shown.
		menu.findItem(R.id.action_exportPremium).setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// AsyncLayoutInflater does not attach the inflated view to the parent, which is why it is
		// added to the container later by hand.
		androidx.asynclayoutinflater.view.AsyncLayoutInflater asynchronousInflater = new androidx.asynclayoutinflater.view.AsyncLayoutInflater(getContext());

		asynchronousInflater.inflate(R.layout.options_premium,
				(ViewGroup) v,	new androidx.asynclayoutinflater.view.AsyncLayoutInflater.OnInflateFinishedListener() {

					@Override
					public void onInflateFinished(@NonNull View view, int resid,
								  ViewGroup parent) {
						statusText = view.findViewById(R.id.status_text_view);
						progressBar = view.findViewById(R.id.progress_bar);
						premiumPrice = view.findViewById(R.id.premium_price);
						elitePrice = view.findViewById(R.id.elite_price);
						premiumButton = view.findViewById(R.id.premium_button_get);
						eliteButton = view.findViewById(R.id.elite_button_get);

						// Must run before updateEliteButton: it also sets the elite button, and
						// the elite call then overrides that when elite is already owned.
						updatePremiumButton(isPremiumUnlocked());
						updateEliteButton(isEliteUnlocked());
						TextView featuresText = view.findViewById(R.id.premium_features);
						// Newlines become <br /> so that line breaks survive HTML parsing, and
						// LinkMovementMethod makes the links in the text clickable.
						featuresText.setText(
								androidx.core.text.HtmlCompat.fromHtml(
										getString(R.string.this_is_a_premium_app)
												.replace("\n", "<br />"),
										0
								));
						featuresText.setMovementMethod(LinkMovementMethod.getInstance());
						// Billing starts only here, so the price views exist before any result can
						// touch them.
						startBillingConnection(parent, view);
					}
				});

		if (savedInstanceState != null) {
			// After the fragment is recreated, it registers itself with the shared view model only
			// when the model holds no fragment.
			if (viewModel.getFragmentLive().getValue() == null) {
				viewModel.setFragment(this);
			}
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queries existing subscriptions on each resume so that purchases still unacknowledged get
		// acknowledged.
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
				(billingResult, purchases) -> handleQueriedPurchases(billingResult, purchases));
	}

	/**
	 * Owned elite is shown as complete and disabled, elite with premium owned is shown in gold,
	 * and elite without premium is disabled in gray.
	 */
	final void updateEliteButton(boolean hasElite) {
		if (hasElite) {
			eliteButton.setText(R.string.abo_complete);
			eliteButton.setEnabled(false);
			eliteButton.setBackgroundColor(getResources().
					getColor(R.color.ef_blue, getActivity().getTheme()));
			elitePrice.setTextColor(getResources().getColor(R.color.ef_blue, getActivity().getTheme()));
		} else if (isPremiumUnlocked()) {
			eliteButton.setText(R.string.get_or_not);
			eliteButton.setBackgroundColor(getResources().
					getColor(R.color.ef_gold, getActivity().getTheme()));
			elitePrice.setTextColor(getResources().getColor(R.color.ef_gold, getActivity().getTheme()));
		} else if (!isPremiumUnlocked()) {
			eliteButton.setText(R.string.abo_disabled);
			eliteButton.setEnabled(false);
			eliteButton.setBackgroundColor(getResources().
					getColor(R.color.ef_darkgray, getActivity().getTheme()));
			elitePrice.setTextColor(getResources().getColor(R.color.ef_darkgray, getActivity().getTheme()));
		}
	}

	/**
	 * On OK the product query runs; on code 3 a fallback shows fixed prices and buttons that open
	 * a web page; for any other code nothing is added to the screen.
	 */
	void startBillingConnection(ViewGroup rootView, View scrollViewChild) {
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
				if (billingResult.getResponseCode() == 0) {
					queryProductDetails(rootView, scrollViewChild);
				}
				if (billingResult.getResponseCode() == 3) { // Error: Google Play Billing not available
					TextView featuresText = scrollViewChild.findViewById(R.id.premium_features);
					featuresText.setText(androidx.core.text.HtmlCompat.fromHtml(getString(R.string.billing_unavailable_text).replace("\n", "<br />"), 0));
					featuresText.setMovementMethod(LinkMovementMethod.getInstance());
					premiumPrice.setText("35 €");
					premiumButton.setOnClickListener(AcquireFragment.this::onPremiumClick);
					elitePrice.setText("35 €");
					eliteButton.setOnClickListener(AcquireFragment.this::onEliteClick);
					// Elite stays disabled until premium is owned, the same rule as
					// updateEliteButton.
					if (!isPremiumUnlocked()) {
						elitePrice.setTextColor(getResources().getColor(R.color.ef_darkgray, getActivity().getTheme()));
						eliteButton.setEnabled(false);
						eliteButton.setBackgroundColor(getResources().getColor(R.color.ef_darkgray, getActivity().getTheme()));
						eliteButton.setText(R.string.abo_disabled);
					}
					// The layout is attached only now, matching the point where the offer
					// runnables would attach it.
					rootView.addView(scrollViewChild);
					viewModel.setTab(2);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	void launchPurchaseFlow(ProductDetails productDetail) {
		// An activity reference from which the billing flow will be launched.
		Activity activity = getActivity();

		// uses the offer token of the first offer
		ImmutableList productDetailsParamsList =
				ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail)
						.setOfferToken(productDetail.getSubscriptionOfferDetails()
								.get(0)
								.getOfferToken())
						.build());
		// Wraps the single product entry into the flow parameters, which the billing client
		// launches from the current activity.
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
		billingClient.launchBillingFlow(activity, billingFlowParams);
	}

	/**
	 * Also resets the elite button, which is offered in gold when premium is owned and disabled
	 * otherwise, so elite ownership has to be applied after this call.
	 */
	void updatePremiumButton(boolean hasPremium) {
		if (hasPremium) {
			premiumButton.setText(R.string.abo_complete);
			premiumButton.setBackgroundColor(getResources().
					getColor(R.color.ef_blue, getActivity().getTheme()));
			premiumPrice.setTextColor(getResources().getColor(R.color.ef_blue, getActivity().getTheme()));
			premiumButton.setEnabled(false);
			eliteButton.setText(R.string.get_or_not);
			eliteButton.setBackgroundColor(getResources().
					getColor(R.color.ef_gold, getActivity().getTheme()));
			elitePrice.setTextColor(getResources().getColor(R.color.ef_gold, getActivity().getTheme()));
		} else {
			premiumButton.setText(R.string.get_or_not);
			premiumButton.setBackgroundColor(getResources().
					getColor(R.color.ef_gold, getActivity().getTheme()));
			premiumPrice.setTextColor(getResources().getColor(R.color.ef_gold, getActivity().getTheme()));
			eliteButton.setText(R.string.abo_disabled);
			eliteButton.setEnabled(false);
			eliteButton.setBackgroundColor(getResources().
					getColor(R.color.ef_darkgray, getActivity().getTheme()));
			elitePrice.setTextColor(getResources().getColor(R.color.ef_darkgray, getActivity().getTheme()));
		}
	}

	public void queryProductDetails(ViewGroup rootView, View scrollViewChild) {
		// Both subscriptions are requested in one call, so a single result list holds both and its
		// last element decides when the view is shown.
		ImmutableList<QueryProductDetailsParams.Product> productList =
				ImmutableList.of(
						QueryProductDetailsParams.Product.newBuilder()
								.setProductId("premium_yearly")
								.setProductType("subs")
								.build(),
						QueryProductDetailsParams.Product.newBuilder()
								.setProductId("elite_yearly")
								.setProductType("subs")
								.build()
				);
		QueryProductDetailsParams params =
				QueryProductDetailsParams.newBuilder()
						.setProductList(productList)
						.build();

		// The callback hands the raw result to handleProductDetails, which posts the UI work.
		billingClient.queryProductDetailsAsync(params,
				(billingResult, productDetailsResult) -> {
					// Process the result.
					handleProductDetails(rootView, scrollViewChild, billingResult, productDetailsResult);
				}
		);
	}

	/**
	 * Acknowledges by purchase token; the outcome reaches handlePurchaseResult, which stores the
	 * flags.
	 */
	void processPurchase(Purchase purchase) {
		AcknowledgePurchaseParams acknowledgePurchaseParams =
				AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase
								.getPurchaseToken())
						.build();
		billingClient.acknowledgePurchase(acknowledgePurchaseParams,
				billingResult -> handlePurchaseResult(purchase, billingResult));
	}

	// opens the subscription page in the browser
	private void onPremiumClick(View view) {
		Uri pURL = Uri.parse("https://www.app-vendor.example/referee-manager/#abos");
		Intent openLink = new Intent(Intent.ACTION_VIEW, pURL);
		startActivity(openLink);
	}

	// opens the subscription page in the browser
	private void onEliteClick(View view) {
		Uri eURL = Uri.parse("https://www.app-vendor.example/referee-manager/#abos");
		Intent openLink = new Intent(Intent.ACTION_VIEW, eURL);
		startActivity(openLink);
	}

	/**
	 * Static, holding the fragment explicitly, and run on the UI thread to show a toast and mark
	 * premium as owned.
	 */
	private static class PremiumUpgradeTask implements Runnable {
		final AcquireFragment fragment;

		PremiumUpgradeTask(AcquireFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			Toast.makeText(fragment.getActivity(), "Du bist jetzt ein Profi-User!", Toast.LENGTH_SHORT).show();
			fragment.updatePremiumButton(true);
		}
	}

	/**
	 * Same as PremiumUpgradeTask but for elite, with the toast built from getContext.
	 */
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

	/**
	 * Runs on the UI thread with a price and listener for premium_yearly, and attaches the layout
	 * when this product is last in the result list.
	 */
	private static class PremiumOfferUpdate implements Runnable {
		final AcquireFragment fragment;
		final List<ProductDetails.SubscriptionOfferDetails> offers;
		final ProductDetails productDetail;
		final QueryProductDetailsResult productDetailsResult;
		final ViewGroup container;
		final View view;

		PremiumOfferUpdate(AcquireFragment fragment,
						   List<ProductDetails.SubscriptionOfferDetails> offers,
						   ProductDetails productDetail,
						   QueryProductDetailsResult productDetailsResult,
						   ViewGroup container,
						   View view) {
			this.fragment = fragment;
			this.offers = offers;
			this.productDetail = productDetail;
			this.productDetailsResult = productDetailsResult;
			this.container = container;
			this.view = view;
		}

		private void launchPurchase(ProductDetails productDetail, View view) {
			fragment.launchPurchaseFlow(productDetail);
		}

		@Override
		public void run() {
			// Shows the formatted price of the first pricing phase of the first offer.
			fragment.premiumPrice.setText(offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
			fragment.premiumButton.setOnClickListener(
					view -> launchPurchase(productDetail, view));
			// the view is shown once the last product has been processed
			if (productDetail == productDetailsResult.getProductDetailsList().get(productDetailsResult.getProductDetailsList().size() - 1)) {
				container.addView(view);
				fragment.viewModel.setTab(2);
			}
		}
	}

	/**
	 * The elite counterpart of PremiumOfferUpdate, which also grays out and disables the button
	 * when premium is not owned.
	 */
	private static class EliteOfferUpdate implements Runnable {
		final AcquireFragment fragment;
		final List<ProductDetails.SubscriptionOfferDetails> offers;
		final ProductDetails productDetail;
		final QueryProductDetailsResult productDetailsResult;
		final ViewGroup container;
		final View view;

		EliteOfferUpdate(AcquireFragment fragment,
						 List<ProductDetails.SubscriptionOfferDetails> offers,
						 ProductDetails productDetail,
						 QueryProductDetailsResult productDetailsResult,
						 ViewGroup rootView,
						 View view) {
			this.fragment = fragment;
			this.offers = offers;
			this.productDetail = productDetail;
			this.productDetailsResult = productDetailsResult;
			this.container = rootView;
			this.view = view;
		}

		private void launchPurchase(ProductDetails productDetail, View view) {
			fragment.launchPurchaseFlow(productDetail);
		}

		@Override
		public void run() {
			fragment.elitePrice.setText(offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
			fragment.eliteButton.setOnClickListener(
					view -> launchPurchase(productDetail, view));
			// This runs after the listener is set, so a disabled button keeps its listener but
			// cannot be clicked.
			if (!fragment.isPremiumUnlocked()) {
				fragment.elitePrice.setTextColor(fragment.getResources().getColor(R.color.ef_darkgray, fragment.getActivity().getTheme()));
				fragment.eliteButton.setEnabled(false);
				fragment.eliteButton.setBackgroundColor(fragment.getResources().getColor(R.color.ef_darkgray, fragment.getActivity().getTheme()));
				fragment.eliteButton.setText(R.string.abo_disabled);
			}
			// Only one of the two offer runnables attaches the view, the one whose product is last
			// in the list.
			if (productDetail == productDetailsResult.getProductDetailsList().get(productDetailsResult.getProductDetailsList().size() - 1)) {
				container.addView(view);
				fragment.viewModel.setTab(2);
			}
		}
	}
}
