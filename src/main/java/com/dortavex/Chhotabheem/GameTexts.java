/*
 * Static text shown by the game: a privacy-policy link, a credit line, play instructions, a story
 * blurb and messages for finished levels. Every field is public, static and not final, so any
 * class can read it directly, and any reassignment changes the text for all readers.
 */
package com.dortavex.Chhotabheem;

/**
 * Declares no methods; callers read the static fields directly, and being final the class cannot
 * be subclassed.
 */
public final class GameTexts {

        public static String privacyPolicyUrl = "http://mangogames.example/privacypolicy.html";
        public static String developerCredit = "This game is developed purely for fun by Mango Games.";
        /**
         * The two literals are joined with + into one string, so the instructions appear as one
         * paragraph.
         */
        public static String instructions = "Paas all the Cakes from one end to another by moving Bheem to blank space." +
                "Make the Rats fell into the ditch. Use arrow keys to move the Bheema (For Touch Screen tap on the upper part of the screen and bottom part of the screen to move).";
        /**
         * Five literals are joined into one story string in the order written.
         */
        public static String storyText = "Player wants to collect Cakes for festival time." +
                "Help him out to collect all the Cakess nad store it in to basket." +
                "Make him move up and down to make the delivery." +
                "But Enemy cats are there to destroy his party." +
                "Kill those cats to Help Player.";
        /**
         * Fifteen messages, each naming the next level's target score: entries rise by 50 from 50
         * up to 700, and the last names 800. Only the first lacks the "Level Successfully
         * Completed" prefix.
         */
        public static String[] levelCompleteMessages = { 
            " Target score for Next level is 50.Press any key / Touch on screen.",
            "Level Successfully Completed .  Target score for Next level is 100 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 150 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 200 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 250 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 300 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 350 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 400 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 450 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 500 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 550 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 600 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 650 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 700 . Press any key / Touch on screen.",
            "Level Successfully Completed . Target score for Next level is 800 . Press any key / Touch on screen."
        };
}
