/*
 * Holds the integer ids by which data binding names each bindable variable. A binding is told
 * which property changed by passing one of these ids. The ids run from 0 with no gaps, in
 * alphabetical order of their names.
 */
package org.peltaren.phone;

/**
 * Data binding variable ids of the app (as the data binding compiler makes them); the ids match
 * the names in DataBinderMapperImpl's table.
 */
public class BR {
  /**
   * Id 0 stands for every property at once: a change notice with it makes a binding re-read all
   * its variables.
   */
  public static final int _all = 0;
  /**
   * The numbering is dense and sorted by name, so a new name in the middle shifts every later
   * value. Code must use the constants and never their numbers.
   */
  public static final int buildingNotes = 1;
  public static final int canExecute = 2;
  public static final int canSignInWithBiometric = 3;
  public static final int cardAddress = 4;
  public static final int cardCity = 5;
  public static final int cardCountry = 6;
  public static final int cardCvc = 7;
  public static final int cardFirstName = 8;
  public static final int cardInfoReady = 9;
  public static final int cardLastName = 10;
  public static final int cardMonth = 11;
  public static final int cardNumber = 12;
  public static final int cardState = 13;
  public static final int cardYear = 14;
  public static final int cardZip = 15;
  public static final int chosenCategory = 16;
  public static final int chosenMaterial = 17;
  public static final int chosenSource = 18;
  public static final int city = 19;
  public static final int condition = 20;
  public static final int country = 21;
  public static final int currentStep = 22;
  public static final int detectedAddress = 23;
  public static final int direction = 24;
  public static final int expandCommand = 25;
  public static final int firstName = 26;
  public static final int frontPhoto = 27;
  public static final int history = 28;
  public static final int holder = 29;
  public static final int inspection = 30;
  public static final int isDataRemovingInProgress = 31;
  public static final int isInProgress = 32;
  public static final int isLastPage = 33;
  public static final int isOrderInProgress = 34;
  public static final int isResidential = 35;
  public static final int isSelected = 36;
  public static final int isSourcesInProgress = 37;
  public static final int lastName = 38;
  public static final int loadDescriptionCommand = 39;
  public static final int materials = 40;
  public static final int monthRepair = 41;
  public static final int other = 42;
  public static final int password = 43;
  public static final int paymentSources = 44;
  public static final int recipientLastName = 45;
  public static final int recipientMail = 46;
  public static final int recipientName = 47;
  public static final int recipientPhone = 48;
  public static final int recipientSecondPhone = 49;
  public static final int recommendations = 50;
  public static final int roofAge = 51;
  public static final int saveDescriptionCommand = 52;
  public static final int scope = 53;
  public static final int searchAddress = 54;
  public static final int section = 55;
  public static final int sectionPhoto = 56;
  public static final int showNewCardView = 57;
  public static final int state = 58;
  public static final int stories = 59;
  public static final int streetAddress = 60;
  public static final int userName = 61;
  /**
   * viewModel, 62, is the id a layout's view model variable is set under.
   */
  public static final int viewModel = 62;
  public static final int work = 63;
  public static final int yearRepair = 64;
  /**
   * zipCode, 65, is the largest id, so with _all there are 66 entries in all.
   */
  public static final int zipCode = 65;
}
