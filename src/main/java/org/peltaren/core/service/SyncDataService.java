/*
 * Runs the app's background downloads and catalogue bookkeeping, driven by intents that the
 * IntentService handles one at a time on its worker thread. Static start helpers pack a model
 * object or id into an intent and pass it to ServiceStarter. onHandleIntent then dispatches on the
 * action to catalogue, technical-sheet, product-spec, magazine or orders downloads, or passes a
 * company list to markCompaniesDownloaded. Per-company catalogue downloaders and the single orders
 * queue live in static fields, so the static cancel and progress methods can reach them from
 * outside the service. Downloader callbacks update the providers and report progress, completion,
 * cancellation or errors as local broadcasts under the same action names, which registerReceiver
 * subscribes to.
 */
package org.peltaren.core.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordaria.utils.AndroidUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.peltaren.core.database.provider.MagazineProvider;
import org.peltaren.core.database.provider.TechnicalInfoProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Magazine;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.model.Company;
import org.peltaren.core.util.FileDownloadManager;
import org.peltaren.core.util.FileStorage;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.DownloadTask;
import org.peltaren.core.util.FileDownloadQueue;
import org.peltaren.util.ServiceStarter;

public class SyncDataService extends IntentService implements FileDownloadManager.DownloadCallback, FileDownloadQueue.DownloadListener {

	private static final String TAG = SyncDataService.class.getName();

	public static final String actionRefreshError = "action_refresh_error";

	public static final String actionDownloadCatalogue = "action_download_catalogue";
	public static final String actionDownloadTechnical = "action_download_technical";
	public static final String actionUpdateCompaniesSortOrder = "action_update_companies_sort_order";
	public static final String actionDownloadMagazine    = "action_download_magazine";
	public static final String actionDownloadProductSpec = "action_download_product_spec";
	public static final String actionDownloadOrders      = "action_download_orders";

	public static final String extraTechnical             = "extra_technical";
	public static final String extraCompanies             = "extra_companies";
	public static final String extraCompany               = "extra_company";
	public static final String extraProduct               = "extra_product";
	public static final String extraOrdersTransactions    = "extra_orders_transactions";
	public static final String extraNeedCancel            = "extra_need_cancel";
	public static final String extraRequestCode           = "extra_request_code";
	public static final String extraErrorMessage          = "extra_error_message";
	public static final String extraLoadError             = "extra_load_error";
	public static final String extraLoadCanceled          = "extra_load_canceled";
	public static final String extraLoadCompleted         = "extra_load_completed";
	public static final String extraLoadProgressChanged   = "extra_load_progress_changed";
	public static final String extraCompanyId             = "extra_company_id";
	public static final String extraMagazineId            = "extra_magazine_id";

	static {
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(1, TimeUnit.MINUTES);
		client.setReadTimeout(1, TimeUnit.MINUTES);
	}

	/**
	 * Holds at most one orders queue. While it is non-null and not finished, new orders requests
	 * are dropped. It is reset to null only by cancelOrdersDownload and onQueueFinished.
	 */
	private static FileDownloadQueue ordersDownloader = null;
	/**
	 * Maps each company id to its running catalogue downloader, so a second request for the same
	 * company is skipped. Entries are removed by onCompleted and onCancelled, and the whole map is
	 * emptied by the two clear-all cancel methods.
	 */
	private static HashMap<Long, FileDownloadManager> companyDownloaders = new HashMap<>();

	/**
	 * Cancels the orders queue but leaves ordersDownloader set. A later orders request therefore
	 * starts only after that queue reports isFinished or onQueueFinished clears the field. Company
	 * downloaders are cancelled and then dropped from the map without waiting for their
	 * onCancelled callbacks.
	 */
	public static void cancelAllDownloads() {
		if (ordersDownloader != null) {
			ordersDownloader.cancel();
		}
		for (FileDownloadManager downloader : companyDownloaders.values()){
			if (downloader!=null){
				downloader.cancel();
			}
		}
		companyDownloaders.clear();
	}

	public static void cancelCompanyDownloads() {
		if (companyDownloaders!=null){
			for (FileDownloadManager downloader : companyDownloaders.values()){
				if (downloader!=null){
					downloader.cancel();
				}
			}
			companyDownloaders.clear();
		}
	}

	/**
	 * Only cancels the downloader and leaves its map entry in place. Until onCancelled or
	 * onCompleted removes the entry, getCatalogueProgress still reports this downloader and new
	 * catalogue requests for the company are skipped.
	 */
	public static void cancelCompanyDownload(Context context, long companyId) {
		FileDownloadManager manager = companyDownloaders.get(companyId);
		if (manager!=null) manager.cancel();
	}

	public static void cancelOrdersDownload() {
		if (ordersDownloader != null) {
			ordersDownloader.cancel();
			// Clearing the field lets the next orders intent build a fresh queue instead of being
			// dropped by the isFinished check in onHandleIntent.
			ordersDownloader = null;
		}
	}

	public static void startCatalogueDownload(Context context, Company company) {
		Intent downloadIntent = new Intent(context, SyncDataService.class);
		downloadIntent.setAction(actionDownloadCatalogue);
		// The cast selects the Parcelable overload of putExtra, which matches the
		// getParcelableExtra read in onHandleIntent.
		downloadIntent.putExtra(extraCompany, (Parcelable) company);
		ServiceStarter.start(context, downloadIntent);
	}

	public static void startMagazineDownload(Context context, int magazineId) {
		Intent downloadIntent = new Intent(context, SyncDataService.class);
		downloadIntent.setAction(actionDownloadMagazine);
		downloadIntent.putExtra(extraMagazineId, magazineId);
		ServiceStarter.start(context, downloadIntent);
	}

	public static void startOrdersDownload(Context context, HashMap<String, String> ordersTransactions) {
		Intent intent = new Intent(context, SyncDataService.class);
		intent.setAction(actionDownloadOrders);
		intent.putExtra(extraOrdersTransactions, ordersTransactions);
		ServiceStarter.start(context, intent);
	}

	public static void startProductSpecDownload(Context context, Product product) {
		Intent downloadIntent = new Intent(context, SyncDataService.class);
		downloadIntent.setAction(actionDownloadProductSpec);
		downloadIntent.putExtra(extraProduct, product);
		ServiceStarter.start(context, downloadIntent);
	}

	public static void startTechnicalDownload(Context context, TechnicalInfo technicalInfo) {
		Intent downloadIntent = new Intent(context, SyncDataService.class);
		downloadIntent.setAction(actionDownloadTechnical);
		downloadIntent.putExtra(extraTechnical, technicalInfo);
		ServiceStarter.start(context, downloadIntent);
	}

	/**
	 * The list goes through the same service queue as downloads, so the provider write runs on the
	 * worker thread and waits behind any intent queued ahead of it.
	 */
	public static void updateCompaniesSortOrder(Context context, ArrayList<Company> companies) {
		Intent downloadIntent = new Intent(context, SyncDataService.class);
		downloadIntent.setAction(actionUpdateCompaniesSortOrder);
		downloadIntent.putExtra(extraCompanies, companies);
		ServiceStarter.start(context, downloadIntent);
	}

	// Returns -1 when the company has no active catalogue download.
	public static double getCatalogueProgress(long companyId) {
        if (companyDownloaders.containsKey(companyId)) {
            return companyDownloaders.get(companyId).getProgress();
        } else {
            return -1;
        }
	}

	public SyncDataService() {
		// IntentService uses this name for its worker thread.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// An intent with no action cannot match any case, so it is ignored before a provider is
		// created.
		if (intent==null || TextUtils.isEmpty(intent.getAction())) return;

		// Only the sort-order case uses this provider. The download paths create their own
		// providers inside their callbacks.
		CatalogProvider provider = new CatalogProvider(this);

		switch (intent.getAction()) {
			case actionDownloadCatalogue: {
				// Only the presence of this extra is tested, never its value. The company id is
				// read as an int with -1 as default and widened to long for the map lookup, so a
				// missing id finds no downloader and nothing is cancelled.
				if (intent.hasExtra(extraNeedCancel)) {
					int companyId = intent.getIntExtra(extraCompanyId, -1);
					FileDownloadManager downloader = companyDownloaders.get((long) companyId);
					if (downloader!=null){
						downloader.cancel();
					}
				} else {
					Company company = intent.getParcelableExtra(extraCompany);
					// Without this check, a repeated request would replace the map entry, and the
					// earlier downloader's completion would then remove the newer one's entry by
					// the shared id.
					if (!companyDownloaders.containsKey(company.getId())) {
						downloadCompanyCatalogue(company);
					}
				}
				break;
			}
			case actionDownloadTechnical: {
				TechnicalInfo technicalInfo = intent.getParcelableExtra(extraTechnical);
				downloadTechnicalInfo(technicalInfo);

				break;
			}
			case actionDownloadOrders: {
				HashMap<String, String> urls = (HashMap<String, String>) intent.getSerializableExtra(extraOrdersTransactions);
				// A request that arrives while the current queue is still running is dropped, and
				// its URLs are not merged into that queue.
				if (ordersDownloader != null && !ordersDownloader.isFinished()) return;

				ordersDownloader = new FileDownloadQueue(urls, this);
				ordersDownloader.start();
				break;
			}
			case actionUpdateCompaniesSortOrder:
				ArrayList<Company> companies = intent.getParcelableArrayListExtra(extraCompanies);
				provider.markCompaniesDownloaded(companies);
				break;

			case actionDownloadMagazine: {
				int magazineId = intent.getIntExtra(extraMagazineId, -1);
				// The -1 default from getIntExtra marks a missing id, and such requests are
				// ignored.
				if (magazineId != -1) downloadMagazine(magazineId);
				break;
			}
			case actionDownloadProductSpec: {
				Product product = intent.getParcelableExtra(extraProduct);
				downloadProductSpec(product);
				break;
			}
		}
	}

	private void downloadCompanyCatalogue(Company company) {
		// A company already flagged as downloaded gets an immediate completed broadcast and no
		// downloader, so getCatalogueProgress returns -1 for it.
		if (company.isDownloaded()) {
			Intent intent = new Intent();
			intent.setAction(actionDownloadCatalogue);
			intent.putExtra(extraCompany, (Parcelable) company);
			intent.putExtra(extraLoadCompleted, true);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

			return;
		}

		FileDownloadManager downloader = new FileDownloadManager(company, this);
		// The downloader is registered before start(), as onCompleted and onCancelled (which may
		// run within start) remove the entry by company id; while it is present,
		// getCatalogueProgress reports its progress.
		companyDownloaders.put(company.getId(), downloader);
		downloader.start();
	}

	@Override
	public void onCompleted(final Company company) {

		final Intent intent = new Intent();
		intent.setAction(actionDownloadCatalogue);
		intent.putExtra(extraCompany, (Parcelable) company);
		intent.putExtra(extraLoadCompleted, true);

		CatalogProvider provider = new CatalogProvider(this);
		// The stored downloaded flag is set before the completed broadcast goes out, and the map
		// entry is removed last.
		provider.setCompanyDownloaded(company.getId(), true);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		companyDownloaders.remove(company.getId());
	}

	@Override
	public void onProgressUpdate(Company company, double percent) {
		Intent intent = new Intent();
		intent.setAction(actionDownloadCatalogue);
		intent.putExtra(extraCompany, (Parcelable) company);
		// Progress travels as a double under extraLoadProgressChanged. Completion, cancel and
		// error broadcasts instead carry boolean true under their own extras, so receivers tell
		// the cases apart by which extra is present.
		intent.putExtra(extraLoadProgressChanged, percent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onDownloadError(Company company, FileDownloadManager fileDownloadManager) {
		// While the device is online the error is not reported and the downloader stays
		// registered. Only offline errors cancel the download and broadcast extraLoadError.
		if (AndroidUtils.isOnline()) return;

		// This call does not remove the map entry; removal is left to onCancelled.
		cancelCompanyDownload(this, company.getId());
		Intent intent = new Intent();
		intent.setAction(actionDownloadCatalogue);
		intent.putExtra(extraCompany, (Parcelable) company);
		intent.putExtra(extraLoadError, true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onCancelled(Company company, FileDownloadManager fileDownloadManager) {
		Intent intent = new Intent();
		intent.setAction(actionDownloadCatalogue);
		intent.putExtra(extraCompany, (Parcelable) company);
		intent.putExtra(extraLoadCanceled, true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		companyDownloaders.remove(company.getId());
	}

	@Override
	public void onProgressChanged(double percent) {
		// Orders broadcasts carry no company extra, so receivers can tell them from catalogue
		// events only by action.
		Intent intent = new Intent(actionDownloadOrders);
		intent.putExtra(extraLoadProgressChanged, percent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onDownloadsComplete() {
		Intent intent = new Intent(actionDownloadOrders);
		intent.putExtra(extraLoadCompleted, true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onQueueFinished(FileDownloadQueue downloadQueue) {
		Intent intent = new Intent(actionDownloadOrders);
		// The end of the queue is reported with extraLoadCanceled rather than extraLoadCompleted,
		// which onDownloadsComplete sends. Nulling the field lets the next orders request start a
		// new queue.
		intent.putExtra(extraLoadCanceled, true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		ordersDownloader = null;
	}

	@Override
	public void onFileFailed(String errorUrl) {
		Intent intent = new Intent(actionDownloadOrders);
		// Unlike the catalogue and magazine error broadcasts, this extra holds the failing URL as
		// a String, not a boolean.
		intent.putExtra(extraLoadError, errorUrl);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void downloadTechnicalInfo(final TechnicalInfo technicalInfo) {
		// The target path is built from the company id, the sheet id and the remote PDF link.
		String path = FileStorage.getTechnicalFilePath(technicalInfo.getCompanyId(), technicalInfo.getId(), technicalInfo.getPdfLink());
		new DownloadTask(technicalInfo.getId(), path, technicalInfo.getPdfLink(), new DownloadTask.DownloadCallback() {
			@Override
			public void onDownloaded(long companyId, String url, String fileName) {
				// The local path is set on the object before it is put in the broadcast, so
				// receivers get the updated model without reading the provider.
				technicalInfo.setLocalPdfLink(fileName);
				TechnicalInfoProvider technicalInfoProvider = new TechnicalInfoProvider(SyncDataService.this);
				technicalInfoProvider.setTechnicalInfoLocalPath(technicalInfo.getId(), fileName);

				Intent intent = new Intent();
				intent.setAction(actionDownloadTechnical);
				intent.putExtra(extraLoadCompleted, true);
				intent.putExtra(extraTechnical, technicalInfo);
				LocalBroadcastManager.getInstance(SyncDataService.this).sendBroadcast(intent);
			}

			@Override
			public void onFailed(long companyId, String url) {}

			@Override
			public void onProgress(double mPercent) {}

		}).run();
	}

	private void downloadProductSpec(final Product product) {
		String path = FileStorage.getProductFilePath(product.getCompanyId(), product.getProductId(), product.getSpecLink());

		// The product id is passed to the task as its id, and the callback receives it as the
		// unused extra argument.
		new DownloadTask(product.getProductId(), path, product.getSpecLink(), new DownloadTask.DownloadCallback() {
			@Override
			public void onDownloaded(long extra, String url, String fileName) {
				// The local path is set on the product and saved through the provider before the
				// completed broadcast carries the updated product.
				product.setLocalSpecLink(fileName);
				CatalogProvider catalogProvider = new CatalogProvider(SyncDataService.this);
				catalogProvider.setProductSpecPath(product.getProductId(), fileName);

				Intent intent = new Intent();
				intent.setAction(actionDownloadProductSpec);
				intent.putExtra(extraLoadCompleted, true);
				intent.putExtra(extraProduct, product);
				LocalBroadcastManager.getInstance(SyncDataService.this).sendBroadcast(intent);
			}

			@Override
			public void onFailed(long extra, String url) {}

			@Override
			public void onProgress(double percent) {}
		}).run();
	}

	private void downloadMagazine(final int magazineId) {
		MagazineProvider magazineProvider = new MagazineProvider(this);
		// The magazine is looked up by id and its company by the magazine's company id. The logo
		// and the PDF are stored under that company's "Magazine" folder with -1 as the first
		// argument.
		final Magazine magazine = magazineProvider.getMagazine(magazineId);
		MagazineCompany company = magazineProvider.getCompany(magazine.getCompanyId());

		File logoFile = CustomerFileStore.getTargetFileByName(
				-1,
				company.getId(),
				"Magazine",
				company.getName() + ".jpg"
		);

		// The magazine file is fetched whether or not the logo download succeeds.
		if (!logoFile.exists()) {
			new DownloadTask(logoFile.getPath(), company.getLogoUrl(), new DownloadTask.DownloadCallback() {
				@Override
				public void onDownloaded(long extra, String url, String fileName) {
					downloadMagazineFile(magazine);
				}

				@Override
				public void onFailed(long mExtra, String url) {
					downloadMagazineFile(magazine);
				}

				@Override
				public void onProgress(double percent) {}
			}).run();
		} else {
			downloadMagazineFile(magazine);
		}
	}

	private void downloadMagazineFile(final Magazine magazine) {
		// The PDF file name comes from the magazine's description, so two magazines of one company
		// that share a description map to the same file.
		File pdfFile = CustomerFileStore.getTargetFile(
			-1,
			magazine.getCompanyId(),
			"Magazine",
			magazine.getDescription()
		);

		new DownloadTask(pdfFile.getPath(), magazine.getPdfLink(), new DownloadTask.DownloadCallback() {
			@Override
			public void onDownloaded(long extra, String url, String fileName) {
				MagazineProvider magazineProvider = new MagazineProvider(SyncDataService.this);
				// The provider records the local file name against the magazine id. The broadcast
				// that follows carries only the completed flag, with no magazine id.
				magazineProvider.saveLocalPdf(magazine.getId(), fileName);

				Intent intent = new Intent();
				intent.setAction(actionDownloadMagazine);
				intent.putExtra(extraLoadCompleted, true);
				LocalBroadcastManager.getInstance(SyncDataService.this).sendBroadcast(intent);
			}

			@Override
			public void onFailed(long mExtra, String url) {
				// A failed PDF download reports extraLoadError as true and stores nothing in the
				// provider.
				Intent intent = new Intent();
				intent.setAction(actionDownloadMagazine);
				intent.putExtra(extraLoadError, true);
				LocalBroadcastManager.getInstance(SyncDataService.this).sendBroadcast(intent);
			}

			@Override
			public void onProgress(double percent) {}
		}).run();
	}

	public static void registerReceiver(Context context, BroadcastReceiver receiver) {
		// The filter covers every action this class broadcasts plus actionRefreshError.
		// actionUpdateCompaniesSortOrder is left out because no broadcast uses it.
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(actionRefreshError);
		ifilter.addAction(actionDownloadCatalogue);
		ifilter.addAction(actionDownloadTechnical);
		ifilter.addAction(actionDownloadOrders);
		ifilter.addAction(actionDownloadMagazine);
		ifilter.addAction(actionDownloadProductSpec);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, ifilter);
	}

	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		// The receiver is unregistered from every action at once, since it was registered with a
		// single filter.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void cancelSync() {
		// Cancels the orders queue and every company catalogue download at once.
		cancelAllDownloads();
	}
}
