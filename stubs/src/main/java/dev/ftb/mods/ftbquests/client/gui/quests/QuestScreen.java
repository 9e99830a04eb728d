// Stand-in for FTB Quests' dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen (the quest book).
package dev.ftb.mods.ftbquests.client.gui.quests;

public class QuestScreen {
}
