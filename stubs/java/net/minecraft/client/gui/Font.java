// Stand-in for Minecraft's Font: what text is drawn with; it holds nothing here.
package net.minecraft.client.gui;

public class Font {
}
