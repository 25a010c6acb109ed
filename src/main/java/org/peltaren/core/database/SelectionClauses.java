package org.peltaren.core.database;

public @interface SelectionClauses {

    /**
     * where format is 'customer_id=?'
     */
    String CUSTOMER_ID_WHERE = "customer_id=?";

    /**
     * where format is 'product_id=?'
     */
    String PRODUCT_ID_WHERE = "product_id=?";

    /**
     * where format is 'product_id=? AND customer_id=?'
     */
    String PRODUCT_AND_CUSTOMER_WHERE = "product_id=? AND customer_id=?";

    /**
     * where format is 'tech_info_id=?'
     */
    String TECH_INFO_ID_WHERE = "tech_info_id=?";

    /**
     * where format is 'tech_info_id=? AND customer_id=?'
     */
    String TECH_INFO_AND_CUSTOMER_WHERE = "tech_info_id=? AND customer_id=?";

    /**
     * where format is 'type=?'
     */
    String TYPE_WHERE = "type=?";

    /**
     * where format is 'target_id=?'
     */
    String TARGET_ID_WHERE = "target_id=?";

    /**
     * where format is 'type=? AND target_id=?'
     */
    String TYPE_AND_TARGET_WHERE = "type=? AND target_id=?";

    /**
     * where format is '(parent_payment_id IS NULL  OR parent_payment_id==-1 OR parent_payment_id=='')  AND customer_id=?'
     */
    String ROOT_PAYMENT_FOR_CUSTOMER_WHERE = "(parent_payment_id IS NULL  OR parent_payment_id==-1 OR parent_payment_id=='')  AND customer_id=?";

    /**
     * where format is 'parent_payment_id=?'
     */
    String PARENT_PAYMENT_WHERE = "parent_payment_id=?";

    /**
     * Like pattern that need to be formatted with param:
     * String.format(LIKE_PATTERN, SOMETABLE_COLUMN_FOR_SEARCH)
     */
    String LIKE_PATTERN = "%1$s like ?";

    /**
     * Subquery that need to be formatted with table name:
     * String.format(CUSTOMER_IDS_SUBQUERY, tableName)
     */
    String CUSTOMER_IDS_SUBQUERY = "select _id from %s where customer_id=?";

    /**
     * Where format is 'type=? AND target_id IN subquery'
     * subquery is CUSTOMER_IDS_SUBQUERY
     * String.format(TYPE_AND_TARGET_IN_CUSTOMER_SUBQUERY, tableName)
     */
    String TYPE_AND_TARGET_IN_CUSTOMER_SUBQUERY = "type=? AND target_id IN (select _id from %s where customer_id=?)";

    String NOT_HIDDEN_WHERE = "is_hidden==0";

    String DOWNLOADED_WHERE = "is_downloaded!=0";

    /**
     * A product is visible only if it is not hidden, has a remote or local pattern URL, and
     * appears with visibility=1 in ProductForStateView.
     */
    String PRODUCT_VISIBLE_WHERE = "is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1) ";

    /**
     * Embeds the PRODUCT_VISIBLE_WHERE condition. The two must change together, or shapes would be
     * listed with no visible product.
     */
    String SHAPE_VISIBLE_WHERE = "shape_active!=0 AND is_hidden==0 AND _id in (select shape_id from ProductTable where is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  group by shape_id)";

    /**
     * Repeats the shape and product visibility conditions inline, so it must be kept in step with
     * SHAPE_VISIBLE_WHERE and PRODUCT_VISIBLE_WHERE.
     */
    String COMPANY_VISIBLE_WHERE = "_id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND is_hidden==0 AND type!=7 AND type!=11 AND _id in (select shape_company_id from ShapeTable where shape_active!=0 AND is_hidden==0 AND _id in (select shape_id from ProductTable where is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  group by shape_id))";
}
