package com.welmevex.credits.client;

import com.welmevex.credits.PriceList;
import com.welmevex.credits.net.CloseTradePayload;
import com.welmevex.credits.net.TradePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * The Banker trade screen. Each priced row has two columns: SELL gives the banker the row's item
 * from your inventory for credits, BUY spends credits to get the item. Columns that don't apply to
 * a row read "-".
 */
public class BankerScreen extends Screen {
    private static final int ROW_H = 20;
    private static final int PANEL_W = 320;

    /**
     * The entity id, used to find the banker each tick and sent in every packet.
     */
    private final int bankerId;
    private final Map<String, ItemStack> stacks = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();

    private final List<PriceList.Entry> filtered = new ArrayList<>();
    private EditBox search;
    /** Kept across re-inits of this screen, so the search text survives a resize. */
    private String lastSearch = "";
    private int scroll;
    private int left;
    private int top;
    private int panelH;
    private int listTop;
    private int listBottom;
    private int visibleRows;
    /** True once the close packet has been sent, so it is sent exactly once whatever closes the screen. */
    private boolean closeSent;
    private boolean draggingScroll;

    public BankerScreen(int bankerId) {
        super(Component.literal("Banker"));
        this.bankerId = bankerId;
        // Cache a stack + name per item once, so rendering never re-resolves them every frame.
        for (PriceList.Entry e : PriceList.all()) {
            ItemStack s = e.createStack();
            stacks.put(e.key(), s);
            names.put(e.key(), s.getHoverName().getString());
        }
    }

    @Override
    protected void init() {
        // Size the panel to the screen, keeping its height between 120 and 250 after reserving
        // space at the bottom. Extra entries are reached by scrolling.
        final int reserve = 56;
        // For example, height 300 gives usable 244, panelH max(120, min(232, 250)) = 232, and top
        // max(4, 6) = 6.
        int usable = height - reserve;
        panelH = Math.max(120, Math.min(usable - 12, 250));
        left = (width - PANEL_W) / 2;
        top = Math.max(4, (usable - panelH) / 2);
        // The list starts below the title, the search box (top+22 to 38) and the header band
        // (top+41 to 55).
        listTop = top + 58;
        listBottom = top + panelH - 20;
        // With panelH 232 the list spans 154 px, which gives 7 rows of 20.
        visibleRows = Math.max(1, (listBottom - listTop) / ROW_H);

        search = new EditBox(font, left + 8, top + 22, PANEL_W - 16, 16, Component.literal("Search"));
        search.setHint(Component.literal("Search items..."));
        search.setMaxLength(40);
        // The value is set before the responder is attached, so restoring it does not trigger
        // refresh. refresh runs once at the end instead.
        search.setValue(lastSearch);
        search.setResponder(s -> {
            lastSearch = s;
            refresh();
        });
        addRenderableWidget(search);
        refresh();
    }

    private void refresh() {
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        for (PriceList.Entry e : PriceList.all()) {
            if (q.isEmpty() || names.get(e.key()).toLowerCase(Locale.ROOT).contains(q)) {
                filtered.add(e);
            }
        }
        // Scroll goes back to the top on every filter change, so it stays within maxScroll for the
        // new list.
        scroll = 0;
    }

    /** The scrollbar strip at the panel's right edge. Kept in one place so draw and click can't drift apart. */
    private int sbX0() {
        return left + PANEL_W - 8;
    }

    private int sbX1() {
        return left + PANEL_W - 2;
    }

    /** Thumb height proportional to how much of the list is on screen, never below a grabbable size. */
    private int thumbHeight() {
        int trackH = listBottom - listTop;
        // For example, a 154 px track with 7 visible rows and 30 entries gives a thumb of 154*7/30
        // = 35.
        return Math.max(12, trackH * visibleRows / Math.max(1, filtered.size()));
    }

    /** Map a mouse y along the track to a scroll offset, centring the thumb on the cursor. */
    private void scrollToMouse(double my) {
        int trackH = listBottom - listTop;
        int thumbH = thumbHeight();
        // Half the thumb is subtracted so the cursor sits at its centre. The ratio is clamped to
        // 0..1 before scaling to 0..maxScroll.
        double ratio = (my - listTop - thumbH / 2.0) / Math.max(1, trackH - thumbH);
        ratio = Math.max(0, Math.min(1, ratio));
        scroll = (int) Math.round(ratio * maxScroll());
    }

    private int maxScroll() {
        // 0 when every entry fits, which also hides the scrollbar.
        return Math.max(0, filtered.size() - visibleRows);
    }

    // Price columns share the right side of the panel: banker-buys then banker-sells, each a fixed band.
    private int buyX0() {
        return left + 190;
    }

    /**
     * buyX1 equals sellX0. The half-open range tests keep a click from landing in both columns.
     */
    private int buyX1() {
        return left + 252;
    }

    private int sellX0() {
        return left + 252;
    }

    private int sellX1() {
        return left + 312;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        // Gold outer frame, a 1 px dark line, then the gradient body.
        Gfx.fill(g, left - 3, top - 3, left + PANEL_W + 3, top + panelH + 3, 0xFFC8A04A);
        Gfx.fill(g, left - 1, top - 1, left + PANEL_W + 1, top + panelH + 1, 0xFF3A2A10);
        Gfx.gradient(g, left, top, left + PANEL_W, top + panelH, 0xF02A4F82, 0xF0111F3A);

        // Header band behind the column headers, and the title.
        Gfx.fill(g, left + 4, top + 41, left + PANEL_W - 8, top + 55, 0xFF0C182E);
        Gfx.centered(g, font, "Banker", left + PANEL_W / 2, top + 8, 0xFFFFAA00);

        // Widgets, including the search box, draw after the panel background and before the rows
        // and tooltip.
        super.extractRenderState(g, mx, my, partial);

        // Column headers.
        int hy = top + 44;
        Gfx.text(g, font, "ITEM", left + 30, hy, 0xFFFFD36B, false);
        // Labels follow the player's side, so "SELL" heads the banker-buys column, as the class
        // comment describes.
        Gfx.centered(g, font, "SELL", (buyX0() + buyX1()) / 2, hy, 0xFF55FF55);
        Gfx.centered(g, font, "BUY", (sellX0() + sellX1()) / 2, hy, 0xFFFFAA33);
        Gfx.fill(g, left + 4, listTop - 3, left + PANEL_W - 8, listTop - 2, 0xFFC8A04A);

        ItemStack hoverStack = null;
        for (int i = 0; i < visibleRows; i++) {
            int idx = scroll + i;
            if (idx >= filtered.size()) {
                break;
            }
            PriceList.Entry e = filtered.get(idx);
            int y = listTop + i * ROW_H;
            boolean rowHover = mx >= left + 4 && mx < left + PANEL_W - 8 && my >= y && my < y + ROW_H;
            // Zebra-stripe the even rows.
            if (i % 2 == 0) {
                Gfx.fill(g, left + 4, y, left + PANEL_W - 8, y + ROW_H, 0x2D7FB2FF);
            }
            ItemStack stack = stacks.get(e.key());
            Gfx.item(g, stack, left + 8, y + 2);
            // Clipped to 156 px so a name starting at left+30 ends before the price columns at
            // left+190.
            String name = font.plainSubstrByWidth(names.get(e.key()), 156);
            Gfx.text(g, font, name, left + 30, y + 6, 0xFFFFFFFF, false);
            // The tooltip shows only over the item and name part of a row, so it never covers the
            // prices.
            if (rowHover && mx < buyX0()) {
                hoverStack = stack;
            }

            // Banker-buys column (you sell to the banker): green prices, "-" when it won't buy.
            if (e.bankerBuys()) {
                if (rowHover && mx >= buyX0() && mx < buyX1()) {
                    Gfx.fill(g, buyX0() + 1, y + 1, buyX1() - 1, y + ROW_H - 1, 0x5500FF00);
                }
                Gfx.centered(g, font, String.valueOf(e.buy()), (buyX0() + buyX1()) / 2, y + 6, 0xFF55FF55);
            } else {
                Gfx.centered(g, font, "-", (buyX0() + buyX1()) / 2, y + 6, 0xFF666666);
            }

            // Banker-sells column (you spend credits for the item): gold prices, "-" when it won't sell.
            if (e.bankerSells()) {
                if (rowHover && mx >= sellX0() && mx < sellX1()) {
                    Gfx.fill(g, sellX0() + 1, y + 1, sellX1() - 1, y + ROW_H - 1, 0x55FFAA00);
                }
                Gfx.centered(g, font, String.valueOf(e.sell()), (sellX0() + sellX1()) / 2, y + 6, 0xFFFFD36B);
            } else {
                Gfx.centered(g, font, "-", (sellX0() + sellX1()) / 2, y + 6, 0xFF666666);
            }
        }
        if (filtered.isEmpty()) {
            Gfx.centered(g, font, "No matching items", left + PANEL_W / 2, listTop + 20, 0xFF888888);
        }

        // Scrollbar, only when the list overflows; proportional thumb; brighter when hovered or dragging.
        if (filtered.size() > visibleRows) {
            int trackH = listBottom - listTop;
            int thumbH = thumbHeight();
            // scroll 0 puts the thumb at the top, and scroll == maxScroll puts it at the bottom.
            int thumbY = listTop + (trackH - thumbH) * scroll / Math.max(1, maxScroll());
            boolean overBar = mx >= sbX0() && mx < sbX1() && my >= listTop && my < listBottom;
            Gfx.fill(g, sbX0(), listTop, sbX1(), listBottom, 0x55000000);
            int thumb = (draggingScroll || overBar) ? 0xFFFFE08A : 0xFFC8A04A;
            Gfx.fill(g, sbX0() + 1, thumbY, sbX1() - 1, thumbY + thumbH, thumb);
        }

        Gfx.text(g, font, "Credits: " + ClientHooks.credits, left + 8, top + panelH - 13, 0xFFFFFFFF, false);
        String hint = "Esc to leave";
        Gfx.text(g, font, hint, left + PANEL_W - 8 - font.width(hint), top + panelH - 13, 0xFF777777, false);

        if (hoverStack != null) {
            Gfx.tooltip(g, font, hoverStack, mx, my);
        }
    }

    /** Accepts only the left (0) mouse button. */
    private static boolean isLeftButton(int button) {
        return button == 0;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        if (isLeftButton(event.button())) {
            // A click anywhere on the scrollbar jumps the thumb to the cursor and starts dragging.
            if (filtered.size() > visibleRows && mx >= sbX0() && mx < sbX1() && my >= listTop && my < listBottom) {
                draggingScroll = true;
                scrollToMouse(my);
                return true;
            }
            if (my >= listTop && my < listBottom) {
                // The i < visibleRows check keeps the partial strip below the last full row from
                // selecting an entry.
                int i = (int) ((my - listTop) / ROW_H);
                int idx = scroll + i;
                if (i < visibleRows && idx < filtered.size()) {
                    PriceList.Entry e = filtered.get(idx);
                    if (mx >= buyX0() && mx < buyX1() && e.bankerBuys()) {
                        // Only a request is sent. The server validates it and answers with a sync,
                        // so nothing changes locally here.
                        ClientPacketDistributor.sendToServer(new TradePayload(bankerId, e.key(), true));
                        return true;
                    }
                    if (mx >= sellX0() && mx < sellX1() && e.bankerSells()) {
                        ClientPacketDistributor.sendToServer(new TradePayload(bankerId, e.key(), false));
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (draggingScroll) {
            scrollToMouse(event.y());
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared on any release, even one outside the strip.
        draggingScroll = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // Moves one row per wheel event whatever its magnitude, clamped to 0..maxScroll.
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Esc first clears and unfocuses the search field; it only closes the screen once the field
        // is empty and unfocused.
        if (event.isEscape() && (search.isFocused() || !search.getValue().isEmpty())) {
            search.setValue("");
            search.setFocused(false);
            // Screen focus is dropped too, so the next Esc reaches the close path.
            setFocused(null);
            return true;
        }
        // Let the inventory key close the trade too — unless the search bar is focused, where it
        // has to type "e" rather than slam the screen shut.
        if (!search.isFocused() && minecraft != null && minecraft.options.keyInventory.matches(event)) {
            // onClose leads to removed, which sends the close packet.
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void tick() {
        super.tick();
        // Close if the banker despawns or the player walks away.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        Entity e = mc.level.getEntity(bankerId);
        // Uses the same 8-block limit the server applies to trades.
        if (e == null || !e.isAlive() || mc.player.distanceToSqr(e) > 64.0D) {
            onClose();
        }
    }

    @Override
    public void removed() {
        // Release the server-held session whenever this screen goes away, exactly once.
        if (!closeSent) {
            closeSent = true;
            ClientPacketDistributor.sendToServer(new CloseTradePayload(bankerId));
        }
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // A single-player world keeps ticking while the screen is open, so the server-side session
        // checks keep running.
        return false;
    }
}
