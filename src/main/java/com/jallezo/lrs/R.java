package com.jallezo.lrs;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int animOne = 0x7f010019;
        public static int animThree = 0x7f01001c;
        public static int animTwo = 0x7f01001a;
    }

    public static final class color {
        private color() {}

        public static int colorEight = 0x7f040031;
        public static int colorFive = 0x7f04002e;
        public static int colorFour = 0x7f04002d;
        public static int colorNine = 0x7f040032;
        public static int colorOne = 0x7f04002a;
        public static int colorSeven = 0x7f040030;
        public static int colorTen = 0x7f040033;
        public static int colorThree = 0x7f04002c;
        public static int colorTwo = 0x7f04002b;
        public static int linkColor = 0x7f04002f;
    }

    public static final class drawable {
        private drawable() {}

        public static int drawableEight = 0x7f060078;
        public static int drawableEleven = 0x7f0600e8;
        public static int drawableFive = 0x7f06006c;
        public static int drawableFour = 0x7f06006b;
        public static int drawableNine = 0x7f06007d;
        public static int drawableOne = 0x7f06005e;
        public static int drawableSeven = 0x7f06006e;
        public static int drawableSix = 0x7f06006d;
        public static int drawableTen = 0x7f06007e;
        public static int drawableThree = 0x7f06006a;
        public static int drawableTwo = 0x7f060069;
        public static int splashBackground = 0x7f0600e9;
    }

    public static final class id {
        private id() {}

        public static int agreeButton = 0x7f070067;
        public static int closeButton = 0x7f070066;
        public static int contentContainer = 0x7f0701b9;
        public static int disagreeButton = 0x7f070068;
        public static int idEight = 0x7f070197;
        public static int idEleven = 0x7f0701b5;
        public static int idFive = 0x7f0700e2;
        public static int idOne = 0x7f07005f;
        public static int idSix = 0x7f0700e3;
        public static int idTen = 0x7f0701ac;
        public static int messageText = 0x7f0701ab;
        public static int splashImage = 0x7f070175;
    }

    public static final class layout {
        private layout() {}

        public static int layoutFour = 0x7f0a0020;
        public static int privacyPolicyLayout = 0x7f0a001d;
        public static int splashLayout = 0x7f0a001c;
        public static int termsLayout = 0x7f0a001e;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int appIcon = 0x7f0b0000;
    }

    public static final class string {
        private string() {}

        public static int policyLinkText = 0x7f0c005e;
        public static int privacyMessage = 0x7f0c005c;
        public static int stringEight = 0x7f0c004e;
        public static int stringEleven = 0x7f0c0051;
        public static int stringFifteen = 0x7f0c005b;
        public static int stringFive = 0x7f0c004b;
        public static int stringFour = 0x7f0c004a;
        public static int stringFourteen = 0x7f0c005a;
        public static int stringNine = 0x7f0c004f;
        public static int stringNineteen = 0x7f0c0067;
        public static int stringOne = 0x7f0c002c;
        public static int stringSeven = 0x7f0c004d;
        public static int stringSix = 0x7f0c004c;
        public static int stringTen = 0x7f0c0050;
        public static int stringThirteen = 0x7f0c0059;
        public static int stringThree = 0x7f0c0038;
        public static int stringTwelve = 0x7f0c0052;
        public static int stringTwo = 0x7f0c0034;
        public static int termsLinkText = 0x7f0c005d;
    }

    public static final class style {
        private style() {}

        public static int styleFive = 0x7f0d00b1;
        public static int styleFour = 0x7f0d00a6;
        public static int styleOne = 0x7f0d00a1;
        public static int styleSix = 0x7f0d00b2;
        public static int styleThree = 0x7f0d00a3;
        public static int styleTwo = 0x7f0d00a2;
    }

    public static final class xml {
        private xml() {}

        public static int xmlOne = 0x7f0f0000;
        public static int xmlThree = 0x7f0f0002;
        public static int xmlTwo = 0x7f0f0001;
    }
}
