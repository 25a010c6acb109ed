/*
 * Keeps magazine companies and their magazines in the local database and removes their files on
 * disk. saveMagazines copies each company's id into each of its magazines, writes the companies
 * and then the magazines through insertAll, and sends one change notice per table. The two cached
 * model instances hold no data read here; they only build the base and item URIs passed to
 * notifyChange. saveLocalPdf reads both the magazine row and its company row before writing, so
 * both must already exist.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.text.TextUtils;

import app.data.mapper.CategoryMapper;
import app.data.mapper.DocumentMapper;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.model.Magazine;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.util.CustomerFileStore;

public class MagazineProvider extends BaseRepository {
    /**
     * Only used to build company URIs for notifyChange; it is never filled with data.
     */
    private MagazineCompany companyCache = new MagazineCompany();
    private Magazine magazineCache = new Magazine();

    public MagazineProvider(Context context) {
        super(context);
    }

    /**
     * The row delete comes first, then the table-wide notice, then CustomerFileStore clears the
     * "Magazine" part folder using -1 as its id argument.
     */
    public void deleteAll() {
        this.database.productForStateDao().deleteAll();
        notifyChange(magazineCache.getBaseUri());
        CustomerFileStore.clearPartFolder(-1, "Magazine");
    }

    public int getCount() {
        return this.database.productForStateDao().getCount();
    }

    public Magazine getMagazine(int magazineId) {
        return this.database.productForStateDao().getMagazineById(magazineId);
    }

    public MagazineCompany getCompany(int magazineCompanyId) {
        return this.database.companyTableDao().getById(magazineCompanyId);
    }

    /**
     * The row is read before deleting so the local PDF path is still known; an unknown id does
     * nothing, with no delete and no notice.
     */
    public void deleteMagazine(int magazineId) {
        Magazine magazine = getMagazine(magazineId);
        if (magazine != null) {
            if (!TextUtils.isEmpty(magazine.getLocalPdfPath())) {
                CustomerFileStore.deleteFileAt(magazine.getLocalPdfPath());
                // Image cleanup runs only when a local PDF path was set; a magazine without a PDF
                // skips both file calls and goes straight to the row delete.
                CustomerFileStore.cleanupMagazineImages();
            }

            this.database.productForStateDao().deleteById(magazineId);
            notifyChange(magazine.getItemUri(magazineId));
        }
    }

    /**
     * The objects passed in are changed in place: every magazine gets its company's id before it
     * is queued, so magazine rows point at the company written alongside them.
     */
    public void saveMagazines(List<MagazineCompany> magazineCompanyList) {
        List<Magazine> magazines = new ArrayList<>();
        for (MagazineCompany magazineCompany : magazineCompanyList) {
            for (Magazine magazine : magazineCompany.getMagazines()) {
                magazine.setCompanyId(magazineCompany.getId());
                magazines.add(magazine);
            }
        }

        // Companies are written before magazines; each call passes its own mapper and two column
        // names through to insertAll.
        insertAll(magazineCompanyList, companyCache, new CategoryMapper(), "is_hidden", "sort_order");
        insertAll(magazines, magazineCache, new DocumentMapper(), "local_pdf", "saved_name");

        // One base-URI notice per table is sent after both writes, not one per row.
        notifyChange(companyCache.getBaseUri());
        notifyChange(magazineCache.getBaseUri());
    }

    public void saveLocalPdf(int magazineId, String localPdf) {
        Magazine magazine = getMagazine(magazineId);
        MagazineCompany magazineCompany = getCompany(magazine.getCompanyId());

        // The saved name is built from the company's name and the magazine's date through the
        // MAGAZINE_FILE_NAME string resource.
        String savedName = com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.MAGAZINE_FILE_NAME, magazineCompany.getName(), magazine.getDate());
        this.database.productForStateDao().setLocalPdf(magazineId, localPdf, savedName);
        notifyChange(magazine.getItemUri(magazineId));
    }

    public void setCompanyHidden(int magazineCompanyId, boolean isHidden) {
        // The flag is stored as 1 for hidden and 0 for shown.
        this.database.companyTableDao().setHidden(magazineCompanyId, isHidden ? 1 : 0);
        notifyChange(companyCache.getItemUri(magazineCompanyId));
    }

    /**
     * Every sort order is written before any notice goes out, so observers reloading on the first
     * notice already see the full new order; an empty list writes and notifies nothing.
     */
    public void updateCompanySortOrder(List<MagazineCompany> magazineCompanyList) {
        for (MagazineCompany company : magazineCompanyList) {
            this.database.companyTableDao().setSortOrder(company.getId(), company.getSortOrder());
        }
        for (MagazineCompany company : magazineCompanyList) {
            notifyChange(companyCache.getItemUri(company.getId()));
        }
    }
}
