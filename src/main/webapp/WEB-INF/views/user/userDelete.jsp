<%@ include file="../header.jspf" %>
<h1>Delete user ${dbUser.username}?</h1>
<form method="post" action="/user/${dbUser.username}/delete">
	<p><button>Delete</button> <a href="/${dbUser.username}">Cancel</a></p>
</form>
</body>
</html>
