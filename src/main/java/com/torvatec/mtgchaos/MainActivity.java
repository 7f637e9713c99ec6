/*
 * An Android activity that shows a scrolling list of cards for a chaos variant of a card game. On
 * start it fills the list with one rules card and wires each button to add a new card: a random
 * entry from a fixed effect table, a coin flip, a die roll of a chosen size, or the rules again.
 * Each effect entry is a single "Name - text" string that is split at the separator into a card
 * title and body. One shared Random drives every draw. After each addition, a short-lived
 * background thread asks the UI thread to scroll the list back to position 0.
 */
package com.torvatec.mtgchaos;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Holds the effect table and the two views as fields. Every click handler goes through the adapter
 * created in onCreate, so these handlers only work once onCreate has assigned it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Body text of the rules card. getRulesText adds the live size of the effect table to it, so
     * the count shown never needs editing by hand.
     */
    private static final String rulesText = "The chaos phase occurs before the untap step, priority is not given out for this step (similar to the endstep). The chaos button is pressed and the effect is put on the stack, it is treated as an ability with protection from everything and split-second (you cannot respond to it with activated abilities or spells), any triggered abilities still happen. All triggered abilities put on the stack in this step also have split-second and protection from everything.";
    /**
     * Each entry must hold the separator " - " (space, hyphen, space). addEffect splits on it and
     * shows part 0 as the title and part 1 as the body. If an entry lacks the separator, reading
     * part 1 throws ArrayIndexOutOfBoundsException, which addEffect catches and logs, so that
     * click adds nothing. If an entry has a second " - ", split yields three parts and only the
     * first two are shown. A doubled space before the separator leaves a trailing space in the
     * title. Line breaks and bullets inside a body stay as written. Entry i is shown to players as
     * "Effect i+1", so reordering entries renumbers them.
     */
    private static final String[] effects = new String[]{
            "Armageddon - Destroy all land.",
            "Mind's Desire - Shuffle your library and exile the top card, you may cast the exiled card without paying its mana cost this turn.",
            "Krosan Grip - Destroy target artifact or enchantment.",
            "One With Nothing - Discard your hand.",
            "Timetwister - Each player shuffles their hand and graveyard into their library then draws seven cards.",
            "Ask Urza - Goto https://askurza.com and click +1, this effect is then added to the stack as if it were a chaos ability.",
            "Bribery - Search target opponent's library for a creature card and put that card onto the battlefield under your control. Then that player shuffles his or her library.",
            "Mass Mutiny - For each opponent, gain control of target creature that player controls until end of turn. Untap those creatures. They gain haste until end of turn.",
            "Scrambleverse - For each nonland permanent, choose a player at random. Then each player gains control of each permanent for which he or she was chosen. Untap those permanents.",
            "Clone - Create a copy of target creature you control.",
            "Wheel of Fortune - Each player discards their hands and draws seven cards.",
            "Extra Chaos - Roll the chaos dice twice more.",
            "Arcing Chaos - Each player rolls the chaos dice or draws a card.",
            "Opt - Scry 1, draw a card.",
            "Aeon Engine - Reverse the turn order.",
            "Pain's Reward - Each player may bid life. You start the bidding with a bid of any number. In turn order, each player may top the high bid. The bidding ends if the high bid stands. The high bidder loses life equal to the high bid and draws four cards.",
            "Evolving Wilds - Search your library for a basic land card, put it on to the battlefield tapped and shuffle your library",
            "Crop rotation - Sacrifice a land, search your library for a land card and put that card onto the battlefield. Then shuffle your library.",
            "Pongify - Destroy target creature. It can’t be regenerated. Its controller creates a 3/3 green Ape creature token.",
            "Painful Chaos - Each player rolls a D6, they lose that much life, discard that many cards and draw that many cards.",
            "Blown Away - Each player targets a permanent an opponent controls, that permanent is returned to its owners hand. The player that targeted that object loses life equal to the converted mana cost of the permanent.",
            "Bedlam - Until the end of the turn, creatures cannot block.",
            "Winterorb - You can only untap one land in your untap step.",
            "Warp World - Each player shuffles all permanents they own into their library, then reveals that many cards from the top of their library. Each player puts all artifact, creature, and land cards revealed this way onto the battlefield, then does the same for enchantment cards, then puts all cards revealed this way that weren’t put onto the battlefield on the bottom of their library.",
            "Brainstorm - Draw 3 cards then put two cards from your hand on top of your library in any order.",
            "Wildfire - Each player sacrifices four lands. Wildfire deals 4 damage to each creature.",
            "Dictate of the Twin Gods - Until end of turn if a source would deal damage to a permanent or player, it deals double that damage to that permanent or player instead.",
            "Dictate of Karametra - Until end of turn whenever a player taps a land for mana, that player adds one mana of any type that land produced.",
            "Dictate of Erebos - Until end of turn whenever a creature you control dies, each opponent sacrifices a creature.",
            "Dictate of Kruphix - Until your next turn at the beginning of each player’s draw step, that player draws an additional card.",
            "Pocket of Poison - Each player gets a poison counter",
            "Gaea's Anthem - Creatures you control get +1/+1 until end of turn.",
            "Doom Blade - Destroy target nonblack creature.",
            "Last One Standing - Choose a creature at random then destroy the rest·",
            "Cultivate - Search your library for up to two basic land cards, reveal those cards, and put one onto the battlefield tapped and the other into your hand. Then shuffle your library.",
            "Cruel Tutor - Search your library for a card, then shuffle your library and put that card on top of it. You lose 2 life.",
            "Diabolical Tutor - Search your library for a card and put that card into your hand. Then shuffle your library.",
            "Demonic Tutor - Search your library for a card and put that card into your hand. Then shuffle your library.",
            "Harmonize - Draw three cards.",
            "Role Reversal - Exchange control of two target permanents that share a permanent type.",
            "Switcheroo - Exchange control of two target creatures.",
            "Traumatize - Target player puts the top half of their library, rounded down, into their graveyard.",
            "Mass Polymorph - Exile all creatures you control, then reveal cards from the top of your library until you reveal that many creature cards. Put all creature cards revealed this way onto the battlefield,then shuffle the rest of the revealed cards into your library.",
            "Polymorph - Destroy target creature. It can’t be regenerated. Its controller reveals cards from the top of their library until they reveal a creature card. The player puts that card onto the battlefield, then shuffles all other cards revealed this way into their library.",

            "Fierce Invocation - Manifest the top card of your library, then put two +1/+1 counters on it. (To manifest a card, put it onto the battlefield face down as a 2/2 creature. Turn it face up any time for its mana cost if it’s a creature card.)",
            "Write into Being - Look at the top two cards of your library. Manifest one of those cards, then put the other on the top or bottom of your library. (To manifest a card, put it onto the battlefield face down as a 2/2 creature. Turn it face up any time for its mana cost if it’s a creature card.),",
            "Dockside Extortionist - Create X Treasure tokens, where X is the number of artifacts and enchantments your opponents control. (Treasure tokens are artifacts with “{T}, Sacrifice this artifact: Add one mana of any color.”)",
            "Expose Evil - Investigate. (Create a colorless Clue artifact token with “{2}, Sacrifice this artifact: Draw a card.”)",
            "Survive the Night - Target creature gets +1/+0 and gains indestructible until end of turn. (Damage and effects that say “destroy” don’t destroy it.) Investigate. (Create a colorless Clue artifact token with “{2}, Sacrifice this artifact: Draw a card.”)",
            "Price of Betrayal - Remove up to five counters from target artifact, creature, planeswalker, or opponent.",
            "See Beyond - Draw two cards, then shuffle a card from your hand into your library.",
            "Channeled Force - Discard X cards, target player draws X cards. Channeled Force deals X damage to up to one target creature or planeswalker.",
            "Channel - Until end of turn, any time you could activate a mana ability, you may pay 1 life. If you do, add {C}.",
            "Channel the Suns  - At the start of your precombat main phase, add {W}{U}{B}{R}{G} to your mana pool.",

            "Maze's End - Search your library for a Gate card, put it onto the battlefield, then shuffle your library. If you control ten or more Gates with different names, you win the game.",
            "Zndrsplt's Judgment - For each player, choose friend or foe. Each friend creates a token that’s a copy of a creature they control. Each foe returns a creature they control to its owner’s hand.",
            "Virtus's Maneuver - For each player, choose friend or foe. Each friend returns a creature card from their graveyard to their hand. Each foe sacrifices a creature they control.",
            "Regna's Sanctio - For each player, choose friend or foe. Each friend puts a +1/+1 counter on each creature they control. Each foe chooses one untapped creature they control, then taps the rest.",
            "Pir's Whim - For each player, choose friend or foe. Each friend searches their library for a land card, puts it onto the battlefield tapped, then shuffles their library. Each foe sacrifices an artifact or enchantment they control.",
            "Khorvath's Fury - For each player, choose friend or foe. Each friend discards all cards from their hand, then draws that many cards plus one. Khorvath’s Fury deals damage to each foe equal to the number of cards in their hand.",
            "Pledge of Unity - Put a +1/+1 counter on each creature you control. You gain 1 life for each creature you control.",
            "Camaraderie - You gain X life and draw X cards, where X is the number of creatures you control. Creatures you control get +1/+1 until end of turn.",

            "Mana Burn - Until your next turn Mana Burn is in effect. (Mana burn is an obsolete game concept in which a player would experience loss of life for having excess unspent mana when a phase ended.)",
            "Cruel Entertainment - Choose target player and another target player. The first player controls the second player during the second player's turn, and the second player controls the first player during the first player's next turn.",
            "Show and Tell - Each player may put an artifact, creature, enchantment, or land card from his or her hand into play.",

            "Allure of the Unknown - Reveal the top six cards of your library. An opponent exiles a nonland card from among them, then you put the rest into your hand. That opponent may cast the exiled card without paying its mana cost.",
            "Fact or Fiction - Reveal the top five cards of your library. An opponent separates those cards into two piles. Put one pile into your hand and the other into your graveyard.",
            "Repercussion - Until end of turn whenever a creature is dealt damage, Repercussion deals that much damage to that creature’s controller.",
            "Goatnap - Gain control of target creature until end of turn. Untap that creature. It gains haste until end of turn. If that creature is a Goat, it also gets +3/+0 until end of turn.",
            "Alliance of Arms - Join forces Starting with you, each player may pay any amount of mana. Each player creates X 1/1 white Soldier creature tokens, where X is the total amount of mana paid this way.",
            "Death by Dragons - Each player other than target player creates a 5/5 red Dragon creature token with flying.",
            "Erratic Explosion - Choose any target. Reveal cards from the top of your library until you reveal a nonland card. Erratic Explosion deals damage equal to that card’s converted mana cost to that permanent or player. Put the revealed cards on the bottom of your library in any order.",
            "Explosive Revelation - Choose any target. Reveal cards from the top of your library until you reveal a nonland card. Explosive Revelation deals damage equal to that card’s converted mana cost to that permanent or player. Put the nonland card into your hand and the rest on the bottom of your library in any order.",
            
            "Blatant Thievery  - For each opponent, gain control of target permanent that player controls. (This effect doesn't end at end of turn.)",
            "Cerebral Eruption  - Target opponent reveals the top card of his or her library. Cerebral Eruption deals damage equal to the revealed card's converted mana cost to that player and each creature he or she controls. If a land card is revealed this way, return Cerebral Eruption to its owner's hand.",
            "Choice of Damnations - Target opponent chooses a number. You may have that player lose that much life. If you don't, that player sacrifices all but that many permanents.",
            "Cultural Exchange - Choose any number of creatures target player controls. Choose the same number of creatures another target player controls. Those players exchange control of those creatures. (This effect doesn't end at end of turn.)",
            "Whims of Fates - Starting with you, each player separates all permanents he or she controls into three piles. Then each player chooses one of his or her piles at random and sacrifices those permanents. (Piles can be empty.)",

            "Mirrorweave - Each other creature becomes a copy of target nonlegendary creature until end of turn.",
            "Nissa's Pilgrimage - Search your library for up to two basic Forest cards, reveal those cards, and put one onto the battlefield tapped and the rest into your hand. Then shuffle your library. Spell mastery — If there are two or more instant and/or sorcery cards in your graveyard, search your library for up to three basic Forest cards instead of two.\n",
            "Nissa's Expedition - Search your library for up to two basic land cards, put them onto the battlefield tapped, then shuffle your library.",
            "Nissa's Triumph - Search your library for up to two basic Forest cards. If you control a Nissa planeswalker, instead search your library for up to three land cards. Reveal those cards, put them into your hand, then shuffle your library.",
            "Boundless Realms - Search your library for up to X basic land cards, where X is the number of lands you control, and put them onto the battlefield tapped. Then shuffle your library.",
            "Brilliant Ultimatum - Exile the top five cards of your library. An opponent separates those cards into two piles. You may play any number of cards from one of those piles without paying their mana costs.",
            "Clarion Ultimatum - Choose five permanents you control. For each of those permanents, you may search your library for a card with the same name as that permanent. Put those cards onto the battlefield tapped, then shuffle your library.",
            "Cruel Ultimatum - Target opponent sacrifices a creature, discards three cards, then loses 5 life. You return a creature card from your graveyard to your hand, draw three cards, then gain 5 life.",
            "Eerie Ultimatum - Return any number of permanent cards with different names from your graveyard to the battlefield.",
            "Emergent Ultimatum - Search your library for up to three different monocolored cards with different names and exile them. An opponent chooses one of those cards. Shuffle that card into your library. You may cast the other cards without paying their mana costs. Exile Emergent Ultimatum.",
            "Ruinous Ultimatum - Destroy all nonland permanents your opponents control.",
            "Titanic Ultimatum - Until end of turn, creatures you control get +5/+5 and gain first strike, trample, and lifelink.",
            "Violent Ultimatum - Destroy three target permanents.",
            "Inspired Ultimatum - Target player gains 5 life. Inspired Ultimatum deals 5 damage to any target. You draw five cards.",
            "Genesis Ultimatum - Look at the top five cards of your library. Put any number of permanent cards from among them onto the battlefield and the rest into your hand. Exile Genesis Ultimatum.",
            "Tempt with Discovery - Tempting offer — Search your library for a land card and put it onto the battlefield. Each opponent may search their library for a land card and put it onto the battlefield. For each opponent who searches a library this way, search your library for a land card and put it onto the battlefield. Then each player who searched a library this way shuffles it.",
            "Song of Creation - Until end of turn you may play an additional land on each of your turns, whenever you cast a spell, draw two cards, at the beginning of your end step, discard your hand.",
            "Greed - {B}, Pay 2 life: Draw a card.",
            "Repel the Abominable - Prevent all damage that would be dealt this turn by non-Human sources.",

            "Acorn Harvest - Create two 1/1 green Squirrel creature tokens.",
            "Bitterblossom - At the beginning of your upkeep, you lose 1 life and create a 1/1 black Faerie Rogue creature token with flying.",
            "Feudkiller's Verdict - You gain 10 life. Then if you have more life than an opponent, create a 5/5 white Giant Warrior creature token.",
            "Last Stand - Target opponent loses 2 life for each Swamp you control.\n" +
                    "Last Stand deals damage to target creature equal to the number of Mountains you control.\n" +
                    "Create a 1/1 green Saproling creature token for each Forest you control.\n" +
                    "You gain 2 life for each Plains you control.\n" +
                    "Draw a card for each Island you control, then discard that many cards.",
            "Phyrexian Processor - Pay X life then create an X/X black Minion creature token, where X is the amount of life paid.",
            "Storm Herd - Create X 1/1 white Pegasus creature tokens with flying, where X is your life total.",
            "Triumph of the Hordes - Until end of turn, creatures you control get +1/+1 and gain trample and infect.",

            "Thought Erasure - Target opponent reveals their hand. You choose a nonland card from it. That player discards that card.",

            "Shared Fate - Until end of turn if a player would draw a card, that player exiles the top card of one of their opponents’ libraries face down instead.\nFor the rest of the game each player may look at and play cards they exiled with Shared Fate.",

            "Naya Charm - Choose one —\n\n• Naya Charm deals 3 damage to target creature.\n\n• Return target card from a graveyard to its owner’s hand.\n\n• Tap all creatures target player controls.",
            "Teva's Charm - Choose one —\n\n• Destroy target enchantment.\n\n• Exile target tapped creature.\n\n• Draw a card, then discard a card.",
            "Abzan Charm - Choose one —\n\n• Exile target creature with power 3 or greater.\n\n• You draw two cards and you lose 2 life.\n\n• Distribute two +1/+1 counters among one or two target creatures.",

            "Bant Charm - Choose one —\n\n• Destroy target artifact.\n\n• Put target creature on the bottom of its owner’s library.",
            "Crosis's Charm - Choose one —\n\n• Return target permanent to its owner’s hand.\n\n• Destroy target nonblack creature. It can’t be regenerated.\n\n• Destroy target artifact.",
            "Darigaaz's Charm - Choose one —\n\n• Return target creature card from your graveyard to your hand.\n\n• Darigaaz’s Charm deals 3 damage to any target.\n\n• Target creature gets +3/+3 until end of turn.",
            "Esper Charm - Choose one —\n\n• Destroy target enchantment.\n\n• Draw two cards.\n\n• Target player discards two cards.",
            "Grixis Charm - Choose one —\n\n• Return target permanent to its owner’s hand.\n\n• Target creature gets -4/-4 until end of turn.\n\n• Creatures you control get +2/+0 until end of turn.",
            "Jeskai Charm - Choose one —\n\n• Put target creature on top of its owner’s library.\n\n• Jeskai Charm deals 4 damage to target opponent or planeswalker.\n\n• Creatures you control get +1/+1 and gain lifelink until end of turn.",

            "Dromar's Charm - Choose one —\n\n• You gain 5 life.\n\n• Target creature gets -2/-2 until end of turn.",
            "Jund Charm - Choose one —\n\n• Exile all cards from target player’s graveyard.\n\n• Jund Charm deals 2 damage to each creature.\n\n\u2022 Put two +1/+1 counters on target creature.",
            "Mardu Charm - Choose one —\n\n• Mardu Charm deals 4 damage to target creature.\n\n• Create two 1/1 white Warrior creature tokens. They gain first strike until end of turn.\n\n• Target opponent reveals their hand. You choose a noncreature, nonland card from it. That player discards that card.",
            "Rith's Charm - Choose one —\n\n• Destroy target nonbasic land.\n\n• Create three 1/1 green Saproling creature tokens.\n\n• Prevent all damage a source of your choice would deal this turn.",
            "Sultai Charm - Choose one —\n\n• Destroy target monocolored creature.\n\n• Destroy target artifact or enchantment.\n\n• Draw two cards, then discard a card.",
            "Temur Charm - Choose one —\n\n• Target creature you control gets +1/+1 until end of turn. It fights target creature you don’t control.\n\n• Creatures with power 3 or less can’t block this turn.",

            "Slave of Bolas - Gain control of target creature. Untap that creature. It gains haste until end of turn. Sacrifice it at the beginning of the next end step.",
            "Disciple of Bolas - Sacrifice another creature. You gain X life and draw X cards, where X is that creature’s power.",
            "Paradoxical Outcome - Return any number of target nonland, nontoken permanents you control to their owners’ hands. Draw a card for each card returned to your hand this way.",

            "Kodama's Reach - Search your library for up to two basic land cards, reveal those cards, and put one onto the battlefield tapped and the other into your hand. Then shuffle your library.",

            "Eladamri's Call - Search your library for a creature card, reveal that card, put it into your hand, then shuffle your library.",

            "Idyllic Tutor - Search your library for an enchantment card, reveal it, put it into your hand, then shuffle your library.",
            
            "Path to Exile - Exile target creature. Its controller may search their library for a basic land card, put that card onto the battlefield tapped, then shuffle their library.",
            "Ravnica at War - Exile all multicolored permanents.",
            "Avatar of Growth - Each player searches their library for up to two basic land cards, puts them onto the battlefield, then shuffles their library.",
            "Beneath the Sands - Search your library for a basic land card, put it onto the battlefield tapped, then shuffle your library.",
            "Borderland Explorer - Each player may discard a card. Each player who discarded a card this way may search their library for a basic land card, reveal it, put it into their hand, then shuffle their library.",
            "Dichotomancy - For each tapped nonland permanent target opponent controls, search that player’s library for a card with the same name as that permanent. Put those cards onto the battlefield under your control, then that player shuffles their library.",
            "Eternal Domination - Search target opponent’s library for an artifact, creature, enchantment, or land card. Put that card onto the battlefield under your control. Then that player shuffles their library.",
            "Rampant Growth - Search your library for a basic land card and put that card onto the battlefield tapped. Then shuffle your library.",
            "Guided Passage - Reveal the cards in your library. An opponent chooses from among them a creature card, a land card, and a noncreature, nonland card. You put the chosen cards into your hand. Then shuffle your library.",

            "Cloudshift - Exile target creature you control, then return that card to the battlefield under your control.",
            "Windfall - Each player discards their hand, then draws cards equal to the greatest number of cards a player discarded this way.",
            "Thousand-Year Elixir - You may activate abilities of creatures you control as though those creatures had haste.",
            "The Mirari Conjecture - Until end of turn, whenever you cast an instant or sorcery spell, copy it. You may choose new targets for the copy.",
            "Back to Basics - Until your next turn, nonbasic lands don’t untap during their controllers’ untap steps.",
            "Land Tax - At the beginning of your upkeep, if an opponent controls more lands than you, you may search your library for up to three basic land cards, reveal them, put them into your hand, then shuffle your library.",
            "Trade Secrets - Target opponent draws two cards, then you draw up to four cards. That opponent may repeat this process as many times as they choose.",
            "Ghostly Prism - Until end of turn creatures can’t attack you unless their controller pays {2} for each creature they control that’s attacking you.",
            "Friendly Fire - Target creature’s controller reveals a card at random from their hand. Friendly Fire deals damage to that creature and that player equal to the revealed card’s converted mana cost.",
            "Blinkmoth Urn - Until your next turn, at the beginning of each player’s precombat main phase, if Blinkmoth Urn is untapped, that player adds {C} for each artifact they control.",
            "Wretched Confluence - Choose three. You may choose the same mode more than once.\n\n" +
                    "• Target player draws a card and loses 1 life.\n\n" +
                    "• Target creature gets -2/-2 until end of turn.\n\n" +
                    "• Return target creature card from your graveyard to your hand.\n",
    };
    /**
     * One static generator shared by every instance of this activity and by the coin, the dice and
     * the effect picker. It is unseeded, so each process run produces a different sequence.
     */
    private static final Random random = new Random();
    /**
     * Created in onCreate around the list seeded with the rules card. It stays null until then,
     * and each handler that adds a card dereferences it.
     */
    private RecycleViewerAdapter adapter;
    /**
     * Kept as a field so updateScroll can reach it from the UI-thread runnable after onCreate has
     * returned.
     */
    private RecyclerView recyclerView;

    /**
     * Only passes the new configuration to the superclass. Nothing in this class reacts to the
     * change itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass call is required; AppCompatActivity expects its own configuration
        // handling to run.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only delegates to the superclass. There is no state of its own to release.
     */
    @Override
    public void onDestroy() {
        // Activity lifecycle overrides must call through to super, or the framework throws
        // SuperNotCalledException.
        super.onDestroy();
    }

    /**
     * Builds the screen in a fixed order. It inflates the layout, finds the list, attaches a
     * vertical layout manager, seeds an adapter with one rules card, runs the effect-table check,
     * then binds every button. The adapter is assigned before any listener is set, so no click can
     * reach a null adapter.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must come first so the AppCompat base is initialised before setContentView and
        // findViewById are used.
        super.onCreate(savedInstanceState);

        // Inflates the layout. Every findViewById below depends on these IDs existing in it, and a
        // missing ID returns null, which then throws at the call made on it.
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.container);
        // A RecyclerView draws nothing without a layout manager. LinearLayoutManager with only a
        // context gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Seeded with the rules card so the list is never empty on first launch. The card comes
        // from getRulesText, which also builds the card for the rules button.
        List<CardItem> startingCard = new LinkedList<>();
        startingCard.add(getRulesText());
        // The adapter gets this list at construction; later cards go through adapter.addItem
        // rather than through this local variable.
        adapter = new RecycleViewerAdapter(this, startingCard);
        recyclerView.setAdapter(adapter);

        // Runs the effect-table check once per activity creation and logs its boolean at info
        // level. The result is only logged; startup continues either way.
        Log.i("Test", "onCreate: " + test());

        // Each lambda ignores the clicked view and calls a handler. The die buttons differ only in
        // the face count they pass to rollDX.
        findViewById(R.id.ChaosButton).setOnClickListener(view -> addEffect());
        findViewById(R.id.rules).setOnClickListener(view -> addRulesText());
        findViewById(R.id.coin).setOnClickListener(view -> flipCoin());
        // The passed count is the number of faces. For example, the d4 button yields a value from
        // 1 to 4 inclusive.
        findViewById(R.id.d4).setOnClickListener(view -> rollDX(4));
        findViewById(R.id.d6).setOnClickListener(view -> rollDX(6));
        findViewById(R.id.d8).setOnClickListener(view -> rollDX(8));
        findViewById(R.id.d10).setOnClickListener(view -> rollDX(10));
        findViewById(R.id.d12).setOnClickListener(view -> rollDX(12));
        findViewById(R.id.d20).setOnClickListener(view -> rollDX(20));
    }

    /**
     * Adds a card whose body names the side. nextBoolean gives each side an equal chance: true
     * maps to Heads, false to Tails.
     */
    private void flipCoin() {
        String result = random.nextBoolean() ? "Heads" : "Tails";
        // The empty second argument is the slot that addEffect fills with the effect number; coin
        // cards show none.
        adapter.addItem(new CardItem("Flipped a Coin", "",
                "The result was " + result));
        // Called after the item is added, so the scroll thread starts only once the adapter
        // already holds the new card.
        updateScroll();
    }

    /**
     * Rolls one die with x faces and adds the result as a card titled with the die size. The x
     * must be positive, or nextInt throws IllegalArgumentException. Every caller passes a fixed
     * positive count.
     */
    private void rollDX(int x) {
        // nextInt(x) returns 0 to x-1, so adding 1 shifts the range to 1 to x. For example, with x
        // = 6, a draw of 5 becomes 6 and a draw of 0 becomes 1.
        int r = 1 + random.nextInt(x);
        // For example, x = 20 and a draw of 13 produce the title "Rolled a D20" and the body "The
        // result was a 14".
        adapter.addItem(new CardItem("Rolled a D" + x, "", "The result was a " + r));
        updateScroll();
    }

    /**
     * Builds a fresh rules card on each call, used both to seed the list and by the rules button.
     * The body joins the rules text, a line break and the current number of entries in the effect
     * table.
     */
    private CardItem getRulesText() {
        // effects.length counts array entries. Two entries with the same text would still be
        // counted twice in the "unique effects" figure.
        return new CardItem("Rules", "", rulesText + " \nThis app has " + effects.length + " unique effects, have an idea? Then email contact@chaos.example");

    }

    /**
     * Appends another rules card. It uses the same adapter path as the other buttons, so the rules
     * can appear many times in the list.
     */
    private void addRulesText() {
        adapter.addItem(getRulesText());
        updateScroll();
    }

    /**
     * Walks the whole effect table, splitting each entry on the separator as addEffect does. It
     * returns false at the first exception and true once every entry has been processed. It does
     * not check how many parts each split yields.
     */
    private boolean test() {
        // Updated before each split, so when an exception escapes the loop this variable holds the
        // entry being processed at that moment.
        String problemEffect = "";
        try {
            for (String effect : effects) {
                // Set before the split so the catch block below can name the entry that failed.
                problemEffect = effect;
                // The split result is discarded; only whether the call throws matters here.
                effect.split(" - ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message says addEffect even though it comes from this check, so search for
            // "error effect" rather than the method name when reading logs.
            Log.d("Debug", "addEffect: error effect " + problemEffect);
            // Stops at the first failing entry; any later failing entries are not reported in this
            // run.
            return false;
        }
        return true;
    }

    /**
     * Picks a random entry, splits it into title and body, and adds it as a card tagged with its
     * one-based number. A failure in splitting or indexing is caught and logged, so a bad entry
     * leaves the list unchanged instead of crashing the activity.
     */
    private void addEffect() {
        // Uniform over every index from 0 to effects.length - 1. The array is never empty, so
        // nextInt always gets a positive bound.
        int effectIndex = random.nextInt(effects.length);

        // Only index 0 is re-drawn, and only when nextInt(20) is nonzero, which happens 19 times
        // in 20. The re-draw can land on 0 again, so with n entries the chance of index 0 is
        // 1/(20n) + 19/(20n²). For example, with n = 100 that is 0.0005 + 0.0019 = 0.0024 instead
        // of 0.01. The chance removed from index 0 is spread evenly over the other indexes.
        if (effectIndex == 0 && random.nextInt(20) != 0) {
            // Reduce the chance of picking the armageddon card
            effectIndex = random.nextInt(effects.length);
        }

        try {
            // Produces [name, body] for a well-formed entry. An entry without " - " yields a
            // single part, and reading index 1 below throws inside this try.
            String[] effect = effects[effectIndex].split(" - ");
            // The card number is effectIndex + 1, so the first entry shows as "(Effect 1)" and the
            // last as "(Effect n)".
            adapter.addItem(new CardItem(effect[0], "(Effect " + (effectIndex + 1) + ")", effect[1]));

            // Inside the try, so no scroll is requested when adding the card failed.
            updateScroll();
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the zero-based index, one less than the number the card would have shown.
            Log.d("Debug", "addEffect: error index " + effectIndex);
        }
    }

    /**
     * A new thread pauses 100 ms, which gives the item just added time to be inserted, then hands
     * the scroll to the UI thread, which owns the views.
     */
    private void updateScroll() {
        // The pause runs on its own thread so the UI thread is never blocked by the sleep. A new
        // thread is started for every added card.
        new Thread(() -> {
            try {
                // If the sleep is interrupted, the trace is printed and the scroll below still
                // runs, only sooner.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Position 0 is the first row of the list. smoothScrollToPosition animates there
            // instead of jumping.
            runOnUiThread(() -> recyclerView.smoothScrollToPosition(0));
        }).start();
    }
}
