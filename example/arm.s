@ A tiny ARM object for the example and the tests: ARM code at 0x0, Thumb code at 0x8, a data word at 0xc.
@ Assembled with: arm-none-eabi-as -o arm.o arm.s
	.syntax unified
	.text
	.arm
	.global arm_code
arm_code:
	mov	r0, #1
	bx	lr
	.thumb
	.global thumb_code
	.thumb_func
thumb_code:
	movs	r0, #2
	bx	lr
	.align	2
data_word:
	.word	0x12345678
