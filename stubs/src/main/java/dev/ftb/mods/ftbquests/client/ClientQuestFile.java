// Stand-in for FTB Quests' dev.ftb.mods.ftbquests.client.ClientQuestFile (the client's quest book).
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;

public class ClientQuestFile {
    public static QuestScreen openGui() {
        return new QuestScreen();
    }
}
