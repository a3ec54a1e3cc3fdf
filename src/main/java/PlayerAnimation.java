/**
 * Plays the player's sprite animations by number. setAnimation records an index from 0 to 16,
 * selects the frame set with the same number, and for some indices moves the sprite to a fixed
 * spot. updateAnimation, called once per frame, advances the current sequence. When
 * isAnimationDone reports the end, several indices chain to another one: 1 to 10 to 0, 2 to 0, 3
 * to 9 to 7, 5 to 0, 8 to 0 or 7, 12 to 13, 14 to 15 to 0, and 16 to 5 to 0. Both methods ignore
 * any index outside 0..16, so currentAnimation keeps its value.
 */
public final class PlayerAnimation extends Sprite {
    private boolean jumpExtended;
    private static int frameCount = 0;
    /**
     * Every y coordinate set in this class subtracts this value. Because it is public and static,
     * a change affects later setAnimation calls on every instance. With 5, the start y is 171 and
     * the reset y is 191.
     */
    public static int yOffset = 5;
    /**
     * Chooses the case that updateAnimation runs. In this class only setAnimation writes it.
     */
    int currentAnimation;

    /**
     * Does not call setAnimation, so currentAnimation keeps its default of 0 without
     * selectAnimation or setPosition having run.
     */
    PlayerAnimation() {
    }

    PlayerAnimation(GameEngine owner, GameEngine2 engine) {
        super(owner);

        // This position is replaced at once by setAnimation(0), which moves the sprite to (84,
        // 191).
        this.setPosition(0, 176 - yOffset);
        this.setAnimation(0);
    }

    /**
     * Every case calls setLoop, then animate(false, false). Chained cases test isAnimationDone
     * after animate, so the switch happens in the same call in which the sequence is reported
     * done. That way the next sequence's first frame is selected before the following update.
     */
    protected final void updateAnimation() {
        switch (this.currentAnimation) {
            case 0: {
                // Cases that call setLoop(0), which are 0, 7, 11 and 13, never switch on their
                // own. Another caller must call setAnimation to leave them.
                this.setLoop(0);
                this.animate(false, false);
                return;
            }

            case 1: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(10);
                }
                return;
            }

            case 2: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(0);
                }
                return;
            }

            case 3: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(9);
                }
                return;
            }

            // Cases 4 and 6 call setLoop(-1) like the chained cases but have no follow-up. They
            // stay current until setAnimation is called from elsewhere.
            case 4: {
                this.setLoop(-1);
                this.animate(false, false);
                return;
            }

            case 5: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(0);
                }
                return;
            }

            case 6: {
                this.setLoop(-1);
                this.animate(false, false);
                return;
            }

            case 7: {
                this.setLoop(0);
                this.animate(false, false);
                return;
            }

            case 8: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    // After the transition the next animation depends on the current vehicle
                    if (GameEngine2.vehicleType == 0) {
                        this.setAnimation(0);
                    } else {
                        this.setAnimation(7);
                    }
                }
                return;
            }

            case 9: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(7);
                }
                return;
            }
            case 10: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(0);
                }
                return;
            }
            case 11: {
                this.setLoop(0);
                this.animate(false, false);
                return;
            }
            case 12: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(13);
                }
                return;
            }
            case 13: {
                this.setLoop(0);
                this.animate(false, false);
                return;
            }
            case 14: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(15);
                }
                return;
            }
            case 15: {
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(0);
                }
                return;
            }
            case 16: {
                // Both steps of this chain end at indices that reset the position. Index 5 moves
                // the sprite to (84, 191) when it starts, and index 0 moves it there again
                // afterwards.
                this.setLoop(-1);
                this.animate(false, false);
                if (this.isAnimationDone()) {
                    this.setAnimation(5);
                }
                return;
            }
        }
    }

    /**
     * The index written to currentAnimation is also passed to selectAnimation, so both switches
     * must use the same numbering. Only 0, 5 and 7 move the sprite, to (84, 196 - yOffset). The
     * others start where the sprite already stands. For example, a jump with index 1 begins from
     * the current position.
     */
    protected final void setAnimation(int index) {
        switch (index) {
            case 0: {
                System.out.println("in init Animation ANIM_RUN ");
                this.currentAnimation = 0;
                this.selectAnimation(0);
                this.setPosition(84, 196 - yOffset);
                return;
            }

            case 1: {
                System.out.println("in init Animation ANIM_JUMP ");
                this.currentAnimation = 1;
                this.selectAnimation(1);
                return;
            }
            case 2: {
                System.out.println("in init Animation ANIM_STARTAPP ");
                this.currentAnimation = 2;
                this.selectAnimation(2);
                return;
            }
            case 3: {
                System.out.println("in init Animation ANIM_TRANSFORM ");
                this.currentAnimation = 3;
                this.selectAnimation(3);
                // Index 3 is the only one that sets a delay in this method.
                this.setDelay(70);
                return;
            }
            case 4: {
                System.out.println("in init Animation ANIM_TIMEUP ");
                this.currentAnimation = 4;
                this.selectAnimation(4);
                return;
            }
            case 5: {
                System.out.println("in init Animation ANIM_HITSTART ");
                this.currentAnimation = 5;
                this.selectAnimation(5);
                this.setPosition(84, 196 - yOffset);
                return;
            }
            case 6: {
                System.out.println("in init Animation ANIM_WELLDONE ");
                this.currentAnimation = 6;
                this.selectAnimation(6);
                return;
            }
            case 7: {
                System.out.println("in init Animation ANIM_TRANS_SKI ");
                this.currentAnimation = 7;
                this.selectAnimation(7);
                this.setPosition(84, 196 - yOffset);
                return;
            }

            case 8: {
                System.out.println("in init Animation ANIM_TRANS_JUMP ");
                this.currentAnimation = 8;
                this.selectAnimation(8);
                return;
            }
            case 9: {
                System.out.println("in init Animation ANIM_TRANS_JUMP1 ");
                this.currentAnimation = 9;
                this.selectAnimation(9);
                return;
            }
            case 10: {
                System.out.println("in init Animation ANIM_JUMP1 ");
                this.currentAnimation = 10;
                this.selectAnimation(10);
                return;
            }
            case 11: {
                System.out.println("in init Animation ANIM_DUCK ");
                this.currentAnimation = 11;
                this.selectAnimation(11);
                return;
            }
            case 12: {
                System.out.println("in init Animation ANIM_GAMEOVER ");
                this.currentAnimation = 12;
                this.selectAnimation(12);
                return;
            }
            case 13: {
                System.out.println("in init Animation ANIM_GAMEOVER1 ");
                this.currentAnimation = 13;
                this.selectAnimation(13);
                return;
            }

            case 14: {
                System.out.println("in init Animation ANIM_JUMP_EXTENDED ");
                // Cleared each time index 14 starts.
                this.jumpExtended = false;
                this.currentAnimation = 14;
                this.selectAnimation(14);
                return;
            }
            case 15: {
                System.out.println("in init Animation ANIM_JUMP_DOWN_EXTENDED ");
                this.currentAnimation = 15;
                this.selectAnimation(15);
                return;
            }
            case 16: {
                System.out.println("in init Animation ANIM_TUMBLE ");
                this.currentAnimation = 16;
                this.selectAnimation(16);
                return;
            }
        }
    }
}
