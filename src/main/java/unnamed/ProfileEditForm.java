/*
 * Builds a form of text fields and choice selectors for editing the user's own profile. On OK,
 * each field's text is copied into a fixed slot of values, the slots are wrapped in ProfileData,
 * that data is saved through the account, and it is then passed to the account settings' request
 * call. Back only shows the parent list. The constructor never creates values, so it must be
 * assigned before OK is handled. The static parseAgeCode reads a small number from the first two
 * characters of a string.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * Text boxes and selectors for editing the user's own profile data; OK sends the edited values to the account.
 */
public final class ProfileEditForm implements CommandListener
{
    CommandForm commandForm;
    
    /**
     * Holds the target of the save and of the settings request made on OK.
     */
    private AccountData account;

    /*---Text Items---*/
    
    TextField nickField = new TextField(Localizer.get("352"), null, 20, TextField.ANY);
    
    TextField emailField = new TextField(Localizer.get("267"), null, 20, TextField.EMAILADDR);
    
    TextField homepageField = new TextField(Localizer.get("313"), null, 20, TextField.ANY);
    
    TextField birthPlaceField = new TextField(Localizer.get("242"), null, 50, TextField.ANY);
    
    TextField cityField = new TextField(Localizer.get("148"), null, 15, TextField.ANY);
    
    TextField aboutField = new TextField(Localizer.get("290"), null, 70, TextField.ANY);
    
    /**
     * Notes allow up to 1024 characters, far more than any other field here.
     */
    TextField notesField = new TextField(Localizer.get("360"), null, 1024, TextField.ANY);
    
    TextField phoneField = new TextField(Localizer.get("165"), null, 50, TextField.ANY);
    
    TextField mobileField = new TextField(Localizer.get("166"), null, 50, TextField.ANY);
    
    TextField faxField = new TextField(Localizer.get("579"), null, 50, TextField.ANY);
    
    TextField workField = new TextField(Localizer.get("403"), null, 50, TextField.ANY);
    
    TextField countryField = new TextField(Localizer.get("157"), null, 50, TextField.ANY);

    /*---Choice Items---*/
    
    ProfileField birthDayChoice;
    
    ProfileField birthMonthChoice;
    
    ProfileField birthYearChoice;
    
    ProfileField genderChoice;
    
    /**
     * These four unlabeled fields are never encoded; on OK their raw text is appended after the
     * prefix of one of the four birth and gender choices.
     */
    TextField ageField = new TextField(null, null, 60, TextField.ANY);
    
    TextField timezoneField = new TextField(null, null, 60, TextField.ANY);
    
    TextField latitudeField = new TextField(null, null, 60, TextField.ANY);
    
    TextField longitudeField = new TextField(null, null, 60, TextField.ANY);
    
    ProfileField statusChoice;
    
    private ParentList parentList;
    
    /**
     * The array of string data staged to be sent over to the server.
     */
    String[] values;
    
    /**
     * The screen must be non-null and must answer getItemName for indexes 0 through 50, because
     * the constructor reads all of them.
     */
    ProfileEditForm(ParentList screen, AccountData account)
    {
        this.account = account;
        
        String title = Localizer.get("241"); //profile edit form title
        commandForm = new CommandForm(title, Commands.OK, Commands.BACK);
        this.parentList = screen;
        StringBuffer itemBuffer = new StringBuffer("---");
        statusChoice = ChoiceFactory.create(Localizer.get("276"), "---|260|327", 0, true, true);
        // This yields 52 entries: "---" at index 0 and then names 0 through 50 at indexes 1
        // through 52.
        for (int i = 0; i < 51; i++) {
            itemBuffer.append('|').append(parentList.getItemName(i));
        }
        String items = itemBuffer.toString();
        String label = Localizer.get("302");
        birthDayChoice = ChoiceFactory.create(label, items, 0, true, true);
        birthMonthChoice = ChoiceFactory.create(label, items, 0, true, true);
        birthYearChoice = ChoiceFactory.create(label, items, 0, true, true);
        genderChoice = ChoiceFactory.create(label, items, 0, true, true);
        commandForm.setCommandListener(this);
    }
    
    /**
     * Current class implementation of {@link CommandListener}'s interface.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        // Back leaves values untouched, so edits are dropped until OK is pressed.
        if (command == Commands.BACK) {
            Jimm.show(parentList);
            return;
        }
        if (command == Commands.OK) {
            // values must be non-null and at least 44 long, since slot 43 is written. Slots not
            // assigned below keep whatever they held before.
            values[1] = TextEncoder.encode(nickField.getString());
            values[3] = TextEncoder.encode(birthPlaceField.getString());
            values[13] = TextEncoder.encode(cityField.getString());
            values[37] = TextEncoder.encode(emailField.getString());
            values[38] = TextEncoder.encode(homepageField.getString());
            values[12] = TextEncoder.encode(aboutField.getString());
            values[22] = TextEncoder.encode(notesField.getString());
            values[4] = TextEncoder.encode(phoneField.getString());
            values[43] = TextEncoder.encode(mobileField.getString());
            values[19] = TextEncoder.encode(faxField.getString());
            values[21] = TextEncoder.encode(workField.getString());
            values[9] = TextEncoder.encode(countryField.getString());
            // The status slot uses formatValue, while slots 39 to 42 use formatPrefix and then
            // have text appended.
            values[11] = ByteUtil.formatValue(statusChoice.value);
            values[39] = ByteUtil.formatPrefix(birthDayChoice.value) + ageField.getString();
            values[40] = ByteUtil.formatPrefix(birthMonthChoice.value) + timezoneField.getString();
            values[41] = ByteUtil.formatPrefix(birthYearChoice.value) + latitudeField.getString();
            values[42] = ByteUtil.formatPrefix(genderChoice.value) + longitudeField.getString();
            ByteArrayOutputStream requestPacket = new ByteArrayOutputStream();
            ByteUtil.write(requestPacket, 3130, false);
            ByteUtil.write(320, requestPacket, values[37], false);
            // The current screen is left before the save, so the save and any error report happen
            // after navigation.
            Jimm.getCurrentScreen().goBack();
            ProfileData saveData = new ProfileData(values);
            try {
                account.save(saveData);
            } catch(UserException ex) {
                // Every UserException is reported. Only a silent one stops the settings request;
                // after any other one, the request on the last line still runs.
                UserException.report(ex);
                if (ex.silent)
                    return;
            }
            account.getSettings().request("444", saveData);
        }
    }
    
    /**
     * Reads the number in the first two characters of the string, or only the second one if the first is '0'.
     * @param bf the string to read.
     * @return the number, or -1 for null, empty or "60".
     */
    public static int parseAgeCode(String bf)
    {
        // Null and empty strings both give -1 before any substring is taken.
        if (bf == null) {
            return -1;
        }
        if (bf.length() == 0) {
            return -1;
        }
        // A leading '0' reads only the second character, so "07" gives 7. The string "0" alone
        // throws StringIndexOutOfBoundsException here.
        if (bf.charAt(0) == '0') {
            return Integer.parseInt(bf.substring(1, 2));
        }
        // "60" gives -1, while "61" gives 61.
        if (bf.substring(0, 2).equals("60")) {
            return -1;
        }
        // Only the first two characters count, so "25x" gives 25. A one-character string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(bf.substring(0, 2));
    }
}
