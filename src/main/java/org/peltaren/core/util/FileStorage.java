/*
 * Maps catalogue content to files under a catalogues folder in the app's external files directory:
 * one folder per company id, with products, shapes and technicals subfolders, and one folder per
 * product and shape id below those. The directory getters create missing folders on each call,
 * while the file getters only build a path whose name comes from the URL. deleteRecursively
 * removes a tree bottom-up, and deleteCompanyFiles combines it with removing the company from the
 * catalogue provider.
 */
package org.peltaren.core.util;

import android.net.Uri;

import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.util.List;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Company;

public final class FileStorage {
    private static final String CATALOGUES_DIR = "catalogues";
    private static final String SHAPES_DIR = "shapes";
    private static final String PRODUCTS_DIR = "products";
    private static final String TECHNICALS_DIR = "technicals";

    public static void clearCatalogues() {
        deleteRecursively(getRootDir());
    }

    /**
     * listFiles gives null for a plain file or an unreadable entry, which is deleted directly;
     * directories are emptied first because File.delete fails on a non-empty directory.
     */
    private static void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            dir.delete();
        } else {
            for (File file : files) {
                deleteRecursively(file);
            }

            dir.delete();
        }
    }

    public static File getCompanyFile(long companyId, String url) {
        final File companyDir = getCompanyDir(companyId);
        // Only the last path segment names the file, so two company URLs ending in the same
        // segment map to the same file.
        String fileName = Uri.parse(url).getLastPathSegment();

        return new File(companyDir, fileName);
    }

    public static String getCompanyFilePath(long companyId, String url) {
        return getCompanyFile(companyId, url).getPath();
    }

    public static File getRootDir() {
        File extFilesDir = AndroidUtils.getContext().getExternalFilesDir(null);
        File rootDir = new File(extFilesDir, CATALOGUES_DIR);

        if (!rootDir.exists()) {
            // mkdir, not mkdirs, so this succeeds only when the external files directory already
            // exists.
            rootDir.mkdir();
        }

        return rootDir;
    }

    /**
     * A company folder is named by its id, e.g. catalogues/12 for company 12.
     */
    public static File getCompanyDir(long companyId) {
        File rootDir = getRootDir();

        File companyDir = new File(rootDir, String.valueOf(companyId));
        if (!companyDir.exists()) {
            companyDir.mkdir();
        }
        return companyDir;
    }

    /**
     * The URL must have at least one path segment, otherwise segments.get(0) throws
     * IndexOutOfBoundsException.
     */
    public static File getProductFile(long companyId, long productId, String url) {
        File productDir = getProductDir(companyId, productId);
        List<String> segments = Uri.parse(url).getPathSegments();

        // The file name joins the last two path segments when there are at least two.
        String fileName;
        if (segments.size() > 1) {
            // For a path /img/42/photo.png the name is 42_photo.png, which keeps files with the
            // same last segment apart inside one product folder.
            fileName = segments.get(segments.size() - 2) + "_" + segments.get(segments.size() - 1);
        } else {
            fileName = segments.get(0);
        }

        return new File(productDir, fileName);
    }

    public static String getProductFilePath(long companyId, long productId, String url) {
        return getProductFile(companyId, productId, url).getPath();
    }

    public static File getProductDir(long companyId, long productId) {
        final File companyProductsDir = getCompanyProductsDir(companyId);
        final File productDir = new File(companyProductsDir, String.valueOf(productId));
        if (!productDir.exists()) {
            // mkdirs also creates the products and company folders if they vanished after the
            // check above.
            productDir.mkdirs();
        }

        return productDir;
    }

    public static File getCompanyProductsDir(long companyId) {
        File companyDir = getCompanyDir(companyId);
        File productsDir = new File(companyDir, PRODUCTS_DIR);
        if (!productsDir.exists()) {
            productsDir.mkdirs();
        }

        return productsDir;
    }

    public static File getShapeFile(final long companyId, final long shapeId, final String url) {
        final File shapeDir = getShapeDir(companyId, shapeId);
        // Shape files share their shape's folder, so two URLs with the same last segment for one
        // shape overwrite each other.
        final String fileName = Uri.parse(url).getLastPathSegment();

        return new File(shapeDir, fileName);
    }

    public static String getShapeFilePath(long companyId, long shapeId, String url) {
        return getShapeFile(companyId, shapeId, url).getPath();
    }

    public static File getShapeDir(long companyId, long shapeId) {
        File shapesDir = getCompanyShapesDir(companyId);
        File shapeDir = new File(shapesDir, String.valueOf(shapeId));
        if (!shapeDir.exists()) {
            shapeDir.mkdirs();
        }

        return shapeDir;
    }

    public static File getCompanyShapesDir(long companyId) {
        File companyDir = getCompanyDir(companyId);
        File shapesDir = new File(companyDir, SHAPES_DIR);
        if (!shapesDir.exists()) {
            shapesDir.mkdirs();
        }

        return shapesDir;
    }

    public static File getTechnicalFile(long companyId, int technicalId, String url) {
        final File companyTechnicalsDir = getCompanyTechnicalsDir(companyId);
        // Prefixing the technical id, e.g. 7_manual.pdf, keeps equally named PDFs of different
        // entries apart in the shared technicals folder.
        final String fileName = technicalId + "_" + Uri.parse(url).getLastPathSegment();

        return new File(companyTechnicalsDir, fileName);
    }

    public static String getTechnicalFilePath(final long companyId, final int technicalId,
                                              final String url) {
        return getTechnicalFile(companyId, technicalId, url).getPath();
    }

    public static File getCompanyTechnicalsDir(long companyId) {
        final File companyDir = getCompanyDir(companyId);
        final File technicalsDir = new File(companyDir, TECHNICALS_DIR);
        if (!technicalsDir.exists()) {
            technicalsDir.mkdirs();
        }

        return technicalsDir;
    }

    public static void deleteCompanyFiles(Company company) {
        // getCompanyDir recreates the folder if it is missing, just before it is deleted again.
        File companyDir = getCompanyDir(company.getId());
        deleteRecursively(companyDir);

        new CatalogProvider(AndroidUtils.getContext()).deleteCompany(company);
    }
}
