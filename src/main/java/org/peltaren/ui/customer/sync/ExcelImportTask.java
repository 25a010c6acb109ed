/*
 * Imports customers from the first sheet of a downloaded Excel workbook, one customer at a time.
 * run downloads the file, and readExcelFile turns each data row into a Job, keyed by the header
 * row's column names, and pushes it on a stack. processNextCustomer pops one job, fills its
 * billing fields from the main address when needed, and geocodes it. The overridden saveLocation
 * hands the job to the shared importer. Its result arrives in onStatusChanged or onFinished, which
 * either starts the next customer or ends the task once the stack is empty. Because a stack is
 * used, the sheet's last row is imported first.
 */
package org.peltaren.ui.customer.sync;

import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Stack;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Job;

public class ExcelImportTask extends CustomerSyncTask implements Runnable, SyncEngine.SyncListener {

    /**
     * Headers are matched exactly and case-sensitively; a column whose title differs in any way is
     * ignored.
     */
    private static final String STREET_ADDRESS_HEADER = "Street Address";
    private static final String CITY_HEADER = "City";
    private static final String STATE_PROVINCE_HEADER = "State/Province";
    private static final String ZIP_CODE_HEADER = "Zip Code";
    private static final String STREET_HEADER = "Street";
    private static final String CITY2_HEADER = "City2";
    private static final String STATE_HEADER = "State";
    private static final String ZIP_HEADER = "Zip";
    /**
     * These texts serve as both column headers and status names; a non-blank cell under one of
     * them can raise the job's status.
     */
    private static final String LEAD_STATUS = "Lead";
    private static final String ESTIMATE_STATUS = "Estimate";
    private static final String SOLD_STATUS = "Sold";
    private static final String IN_PROGRESS_STATUS = "In Progress";
    private static final String DONE_STATUS = "Done";
    private static final String NOTES_HEADER = "Notes";
    /**
     * These are zero-based row indices: the header is the sheet's second row, data starts at its
     * fourth, and the third row is never read.
     */
    private static final int FIRST_DATA_ROW = 3;
    private static final int HEADER_ROW = 1;
    private static final String JOB_NUMBER_HEADER = "Job Number";
    private static final String FIRST_NAME_HEADER = "First Name";
    private static final String LAST_NAME_HEADER = "Last Name";
    private static final String TELEPHONE_HEADER = "Telephone";
    private static final String EMAIL_HEADER = "Email Address";

    /**
     * Filled once by readExcelFile and drained by one pop per customer; its emptiness decides when
     * the task completes.
     */
    private Stack<Job> pendingCustomers = new Stack<>();
    /**
     * Maps each column index to its header text from the header row, and is used to route every
     * data cell.
     */
    private HashMap<Integer, String> columnHeaders = new HashMap<>();
    private DataFormatter formatter = new DataFormatter();
    private int totalCount;
    /**
     * -1 means no customer has started yet; the first processNextCustomer call uses it to record
     * totalCount.
     */
    private int processedIndex = -1;

    public ExcelImportTask(FileNode cloudFile, int cloudType, int duplicatesFlag, File rootFolder, SyncCallback importCallback) {
        super(cloudFile, cloudType, rootFolder, importCallback);
        // Created here, with the conflict prompt turned off, because run is overridden and never
        // calls afterRun.
        importHelper = new CustomerImporter(AndroidUtils.getContext(), this);
        importHelper.setMode(duplicatesFlag);
        importHelper.disableConflictPrompt();
    }

    private boolean hasContactInfo(Job data) {
        // A row counts as a contact if any of first name, last name, email or street address is
        // non-empty; phone, job number or notes alone are not enough.
        return !(TextUtils.isEmpty(data.getFirstName()) &&
                TextUtils.isEmpty(data.getLastName()) &&
                TextUtils.isEmpty(data.getEmail()) &&
                TextUtils.isEmpty(data.getAddress()));
    }

    private void readHeaderRow(Sheet sheet, FormulaEvaluator formulaEvaluator) {
        // If this row is missing, getRow returns null, and the resulting exception is caught in
        // readExcelFile, which ends the task with status 4.
        Row headerRow = sheet.getRow(HEADER_ROW);
        // The loop runs to the last cell index, so a gap in the header row drops no column after it.
        for (int i = 0; i < headerRow.getLastCellNum(); i++) {
            Cell cell = headerRow.getCell(i);
            columnHeaders.put(i, formatCell(cell));
        }
    }

    private String formatCell(Cell cell) {
        try {
            // Any formatting failure is logged and the cell is treated as empty text.
            return formatter.formatCellValue(cell);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    /**
     * Gives the status numbers for the five status headers: Lead 0, Estimate 2, Sold 3, In
     * Progress 4, Done 5. Anything else returns -1.
     */
    private int statusIndexFor(String object) {
        switch (object) {
            case LEAD_STATUS:
                return 0;
            case ESTIMATE_STATUS:
                return 2;
            case SOLD_STATUS:
                return 3;
            case IN_PROGRESS_STATUS:
                return 4;
            case DONE_STATUS:
                return 5;
            default:
                return -1;
        }
    }

    private boolean isEmptyRow(Row row) {
        // A row with no cells has first and last cell numbers of -1, so the loop is skipped and
        // the row counts as empty.
        for (int cellNum = row.getFirstCellNum(); cellNum < row.getLastCellNum(); cellNum++) {
            Cell cell = row.getCell(cellNum);
            // Only null or BLANK cells count as empty; a cell holding whitespace text makes the
            // row non-empty.
            if (cell != null && cell.getCellType() != CellType.BLANK) {
                return false;
            }
        }
        return true;
    }

    private void readExcelFile(String path) {
        File excelFile = new File(path);
        FileInputStream fis = null;
        Workbook book = null;
        try {
            fis = new FileInputStream(excelFile);
            book = WorkbookFactory.create(fis);

            Sheet sheet = book.getSheetAt(0);
            FormulaEvaluator evaluator = book.getCreationHelper().createFormulaEvaluator();
            // getLastRowNum is zero-based, so a last row at index 5 gives rowCount 6 and data rows
            // 3 to 5.
            int rowCount = sheet.getLastRowNum() + 1;
            // The sheet needs rows past index 2, meaning at least one data row after
            // the skipped ones. Otherwise nothing is read.
            if (rowCount > FIRST_DATA_ROW) {
                readHeaderRow(sheet, evaluator);
                for (int i = FIRST_DATA_ROW; i < rowCount; i++) {
                    Row row = sheet.getRow(i);
                    if (row != null && !isEmptyRow(row)) {
                        Job data = new Job();
                        // Each cell is routed by its column index, and a missing cell reaches
                        // formatCell as null.
                        for (int j = 0; j < row.getLastCellNum(); j++) {
                            mapCellToField(data, j, row.getCell(j), evaluator);
                        }
                        // we should not save customers without contact details
                        if (hasContactInfo(data)) {
                            pendingCustomers.push(data);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while reading is logged and reported as status 4, including a missing
            // header row; customers already pushed stay on the stack.
            ErrorLogger.log(e);
            notifyComplete(4);
        } finally {
            // Each close swallows its own error, so a failure on the stream still lets the
            // workbook close.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ee) {
            }
            try {
                if (book != null) {
                    book.close();
                }
            } catch (Exception ee) {
            }
        }
    }

    private void processNextCustomer() {
        // The total is taken once, before the first pop, so later calls report progress against
        // the original count.
        if (processedIndex < 0) {
            totalCount = pendingCustomers.size();
        }
        // With three customers the callback sees 0/3, 1/3 and 2/3.
        int index = ++processedIndex;
        if (importCallback != null) {
            importCallback.onProgress3(index, totalCount);
        }
        customer = pendingCustomers.pop();
        // When billing is empty, the main address, zip code, city and state are copied into it.
        if (customer.isBillingEmpty()) {
            customer.setBillingAddress(customer.getAddress());
            customer.setBillingZipCode(customer.getZipCode());
            customer.setBillingCity(customer.getCity());
            customer.setBillingState(customer.getState());
        }
        // This leads to the overridden saveLocation, which starts the import for this customer.
        geocodeCustomer();
    }

    private void mapCellToField(Job data, int cellIndex, Cell cell, FormulaEvaluator formulaEvaluator) {
        String value = formatCell(cell);
        // Cells beyond the header row's columns have no header and are ignored.
        String header = columnHeaders.get(cellIndex);
        if (header == null) {
            return;
        }
        // When two columns share a header, the one further right wins, because cells are mapped
        // left to right.
        switch (header) {
            case FIRST_NAME_HEADER:
                data.setFirstName(value);
                break;
            case LAST_NAME_HEADER:
                data.setLastName(value);
                break;
            case JOB_NUMBER_HEADER:
                data.setJobNumber(value);
                break;
            case STREET_ADDRESS_HEADER:
                data.setAddress(value);
                break;
            case CITY_HEADER:
                data.setCity(value);
                break;
            case STATE_PROVINCE_HEADER:
                data.setState(value);
                break;
            case ZIP_CODE_HEADER:
                data.setZipCode(value);
                break;
            case TELEPHONE_HEADER:
                data.setPhone(value);
                break;
            case EMAIL_HEADER:
                data.setEmail(value);
                break;
            case STREET_HEADER:
                data.setBillingAddress(value);
                break;
            case CITY2_HEADER:
                data.setBillingCity(value);
                break;
            case STATE_HEADER:
                data.setBillingState(value);
                break;
            case ZIP_HEADER:
                data.setBillingZipCode(value);
                break;
            case LEAD_STATUS:
            case ESTIMATE_STATUS:
            case SOLD_STATUS:
            case IN_PROGRESS_STATUS:
            case DONE_STATUS:
                // Whitespace-only cells count as blank and leave the status unchanged.
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                    int newStatus = statusIndexFor(columnHeaders.get(cellIndex));
                    // The status only moves up: a Sold cell gives 3, and it is applied only if 3
                    // exceeds the job's current status.
                    if (newStatus > data.getJobStatus()) {
                        data.setWorkStatus(newStatus);
                    }
                }
                break;
            case NOTES_HEADER:
                data.setNotes(value);
                break;
        }
    }

    @Override
    public void onStatusChanged(@Job.JobStatus int status) {
        // Overrides the parent, so the importer's result is not geocoded again. The temporary
        // folder is cleared and the next customer, if any, is started.
        deleteTempFolder();
        if (pendingCustomers.size() == 0) {
            notifyComplete(status);
        } else {
            processNextCustomer();
        }
    }

    @Override
    public void onFinished(@Job.JobStatus int status) {
        // The parent's handling runs first, then the same next-or-complete step as
        // onStatusChanged.
        super.onFinished(status);
        if (pendingCustomers.size() == 0) {
            notifyComplete(status);
        } else {
            processNextCustomer();
        }
    }

    @Override
    public void run() {
        createTempFolder();
        downloadFile();
        // An empty local path after the download ends the task with status 1 before any parsing.
        if (TextUtils.isEmpty(cloudFile.getLocalPath())) {
            notifyComplete(1);
            return;
        }
        readExcelFile(cloudFile.getLocalPath());
        if (pendingCustomers != null && !pendingCustomers.isEmpty()) {
            // notifyDone is sent once the sheet is parsed and before the first customer is
            // imported; an empty result gives status 5 instead.
            notifyDone();
            processNextCustomer();
        } else {
            notifyComplete(5);
        }
    }

    @Override
    protected void saveLocation(Double lat, Double lng) {
        // Replaces the parent's repository update: the location is stored on the job and the
        // importer, which has this task as its listener, saves it.
        customer.setLocation(lat + "," + lng);
        importHelper.setCustomerData(customer);
        importHelper.runImport();
    }
}
