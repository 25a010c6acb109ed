/*
 * Records which products a customer has, storing an optional image per entry and logging a
 * calendar event when an entry is added or removed. Rows live in shapeDao, while the source
 * product comes from settingsDao and its shape name from scheduleDao. Add and remove both log type
 * 1 events aimed at the source product id rather than the row id, so removing an entry leaves its
 * history in place. Writes call notifyChange so observers reload.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.DatabaseProvider;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.util.CustomerFileStore;

public class CustomerProductProvider extends BaseRepository implements RowDao<CustomerProduct> {
    private CustomerProduct customerProductHelper = new CustomerProduct();

    public CustomerProductProvider(Context context) {
        super(context);
    }

    public int createCustomerProduct(long productOriginId, String productType, int customerId, Bitmap image) {
        String timestamp;
        String imagePath = null;

        // Both lookups are used without checks, so the product id must resolve and its shape id
        // must exist.
        Product product = database.settingsDao().getProductById(productOriginId);
        Shape shape = database.scheduleDao().getById(product.getShapeId());

        CustomerProduct customerProduct = new CustomerProduct();
        customerProduct.setProductId(productOriginId);
        customerProduct.setCustomerId(customerId);
        customerProduct.setType(productType);
        customerProduct.setSavedDate(Calendar.getInstance());
        customerProduct.setName(product.getName());

        // The image is saved under a timestamp name in the customer's Product area only when a
        // bitmap is given; otherwise the path stays unset.
        if (image != null) {
            timestamp = CustomerFileStore.createTimestampName();
            imagePath = CustomerFileStore.saveBitmapToPart(customerId, "Product", timestamp, image);
            customerProduct.setImagePath(imagePath);
        }

        customerProduct.setShapeName(shape.getName());

        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setDate(Calendar.getInstance());
        event.setDateEnd(Calendar.getInstance());
        event.setCreatedAt(Calendar.getInstance());
        event.setCustomerId(customerId);
        event.setTitle(getSafeContext().getString(AppResources.StringIds.CUSTOMER_PRODUCT_ADD_EVENT));
        event.setType(1);
        // The target is the source product id, which the remove path also uses, so both events for
        // one product share a target.
        event.setTargetId(productOriginId);
        insertEvent(event);

        customerProduct.setId(normalizeId(customerProduct.getId()));

        // The event is logged before this insert, so it is stored even though the row id is not
        // yet known.
        int id = (int) database.shapeDao().insert(customerProduct);
        notifyChange(customerProductHelper.getItemUri(id));

        return id;
    }

    public void deleteCustomerProductById(int id) {
        CustomerProduct item = database.shapeDao().getById(id);
        // A missing id yields null, which removeCustomerProduct ignores.
        removeCustomerProduct(item);
    }

    public void removeCustomerProduct(CustomerProduct item) {
        if (item == null) {
            return;
        }

        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setDate(Calendar.getInstance());
        event.setDateEnd(Calendar.getInstance());
        event.setCustomerId(item.getCustomerId());
        event.setTitle(getSafeContext().getString(AppResources.StringIds.CUSTOMER_PRODUCT_REMOVE_EVENT));
        event.setType(1);
        event.setTargetId(item.getProductId());
        insertEvent(event);

        if (!TextUtils.isEmpty(item.getImagePath())) {
            CustomerFileStore.deleteFileAt(item.getImagePath());
        }

        database.shapeDao().delete(item);
        notifyChange(customerProductHelper.getItemUri(item.getId()));
        // COMPLEX_DATA_URI is notified as well, so views observing that shared URI refresh after a
        // removal.
        notifyChange(DatabaseProvider.COMPLEX_DATA_URI);
    }

    public CustomerProduct getCustomerProduct(long productOriginId, int customerId) {
        return database.shapeDao().getByCustomerAndProduct(customerId, productOriginId);
    }

    public int countCustomerProducts(int customerId) {
        return database.shapeDao().countByCustomer(customerId);
    }

    public List<CustomerProduct> listCustomerProducts(int customerId) {
        // Uses the DAO's top-products query, unlike findAllById, which uses getByCustomer.
        return database.shapeDao().getTopProductsByCustomer(customerId);
    }

    public boolean hasCustomerProduct(long productId, int customerId) {
        // This is the same lookup as getCustomerProduct, with the customer id passed first.
        return database.shapeDao().getByCustomerAndProduct(customerId, productId) != null;
    }

    @Override
    public int save(CustomerProduct entity) {
        entity.setId(normalizeId(entity.getId()));
        entity.setId((int) database.shapeDao().insert(entity));
        return entity.getId();
    }

    @Override
    public List<CustomerProduct> findAllById(int customerId) {
        return database.shapeDao().getByCustomer(customerId);
    }
}
