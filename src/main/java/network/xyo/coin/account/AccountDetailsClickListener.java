/*
 * Routes a click on one of the account-details screen's views to the matching static handler on
 * AccountDetails, chosen by the integer fixed at construction, so one listener class serves eleven
 * different views. Indexes 0 through 9 each pick a named handler, and every other value, negative
 * or above 9, falls through to the Coinbase edit handler.
 */
package network.xyo.coin.account;

import android.view.View;

public final class AccountDetailsClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AccountDetails details;

    public AccountDetailsClickListener(AccountDetails details, int caseIndex) {
        this.caseIndex = caseIndex;
        this.details = details;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns right after its call, so exactly one handler runs per click; a value
        // with no case, for example 10 or -1, reaches the final line and runs the Coinbase edit
        // handler.
        switch (caseIndex) {
            case 0:
                AccountDetails.onInfoClick(details, v);
                return;
            case 1:
                AccountDetails.onCoinbaseEmailTextClick(details, v);
                return;
            case 2:
                AccountDetails.onCloseClick(details, v);
                return;
            case 3:
                AccountDetails.onDoneClick(details, v);
                return;
            case 4:
                AccountDetails.onEthEditClick(details, v);
                return;
            case 5:
                AccountDetails.onEthAddressTextClick(details, v);
                return;
            case 6:
                AccountDetails.onShippingEditClick(details, v);
                return;
            case 7:
                AccountDetails.onShippingTextClick(details, v);
                return;
            case 8:
                AccountDetails.onPhoneNumberTextClick(details, v);
                return;
            case 9:
                AccountDetails.onPhoneNumberEditClick(details, v);
                return;
        }
        AccountDetails.onCoinbaseEditClick(details, v);
    }
}
