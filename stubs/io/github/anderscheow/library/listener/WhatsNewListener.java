// Stand-in for WhatsNew's WhatsNewListener: callbacks of the what's-new sheet.
package io.github.anderscheow.library.listener;

import io.github.anderscheow.library.WhatsNew;

public interface WhatsNewListener {
    void onPrimaryButtonClicked(WhatsNew whatsNew);

    void onSecondaryButtonClicked(WhatsNew whatsNew);

    void onWhatsNewDismissed();

    void onWhatsNewShowed(WhatsNew whatsNew);
}
